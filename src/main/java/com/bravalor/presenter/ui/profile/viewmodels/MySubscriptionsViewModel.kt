/*
 * Loads the user's subscription through the use case and exposes it to observers as a read-only
 * StateFlow. Each call to getSubscription launches a coroutine in viewModelScope and sets the
 * loading flag. It then replaces the state with either the fetched data or an error flag.
 * Overlapping calls each write when they finish, so the last one to complete decides the state.
 */
package com.bravalor.presenter.ui.profile.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravalor.data.base.OperationResult
import com.bravalor.domain.subscriptions.GetUserSubscriptionUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MySubscriptionsViewModel @Inject constructor(
    private val getUserSubscriptionUseCase: GetUserSubscriptionUseCase
): ViewModel() {
    private val _uiState = MutableStateFlow(MySubscriptionUiState())
    val uiState: StateFlow<MySubscriptionUiState> = _uiState

    fun getSubscription() {
        viewModelScope.launch {
            // Copies from the current value so other fields are kept, which matters on repeat
            // calls because the initial state is already loading.
            _uiState.value = _uiState.value.copy(isLoading = true)

            when (val result = getUserSubscriptionUseCase()) {
                is OperationResult.Error -> {
                    // Clears subscription on error, so data from an earlier success is not shown
                    // next to the error.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = true,
                        subscription = null
                    )
                }
                is OperationResult.Success -> {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = false,
                        subscription = result.data
                    )
                }
            }
        }
    }
}
