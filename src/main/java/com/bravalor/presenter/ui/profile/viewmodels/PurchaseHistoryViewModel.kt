/*
 * Loads purchase history one page at a time and exposes the growing result as a read-only
 * StateFlow. Each getPurchaseHistory call reads nextPage from the current state, asks the use case
 * for that page and appends the returned entries to the list. When nextPage is null, calls do
 * nothing. The loading and error flags live in the same state object.
 */
package com.bravalor.presenter.ui.profile.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravalor.data.base.OperationResult
import com.bravalor.domain.purchasehistory.GetPurchaseHistoryUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PurchaseHistoryViewModel @Inject constructor(
    private val purchaseHistoryUseCase: GetPurchaseHistoryUseCase
) : ViewModel() {

    private val _uiState = MutableStateFlow(PurchaseHistoryUiState())
    /**
     * Read-only view of _uiState, so only this class can change it.
     */
    val uiState: StateFlow<PurchaseHistoryUiState> = _uiState

    fun getPurchaseHistory(){
        viewModelScope.launch {
            // No next page means the whole history has been loaded
            val nextPage = _uiState.value.nextPage ?: return@launch
            _uiState.value = _uiState.value.copy(isLoading = true)
            when(val result = purchaseHistoryUseCase.invoke(nextPage)){
                is OperationResult.Error -> {
                    // On failure the loaded list and nextPage are kept, so the next call
                    // retries the same page.
                    _uiState.value = _uiState.value.copy(isError = true, isLoading = false)
                }
                is OperationResult.Success -> {
                    // A missing payload counts as an empty page whose nextPage is null. For
                    // example, 3 loaded items plus a page of 2 with nextPage null give 5 items,
                    // and later calls stop early.
                    _uiState.value = _uiState.value.copy(history = _uiState.value.history + (result.data?.history ?: emptyList()), nextPage = result.data?.nextPage, isError = false, isLoading = false)
                }
            }
        }
    }
}
