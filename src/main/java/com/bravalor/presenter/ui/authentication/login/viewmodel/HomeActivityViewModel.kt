/*
 * Keeps the home screen's state in one MutableStateFlow and feeds it from three streams started in
 * init: the multiple-accounts alert, the just-purchase signal and the logged-user stream. Each is
 * collected on the IO dispatcher and written to the state on Main. When the purchase signal
 * reports that waiting has ended, it triggers a fresh user fetch. Logout always deletes the local
 * user and reports success to the UI; only a successful remote logout also updates the Adapty
 * profile and stamps the app state with the current time.
 */
package com.bravalor.presenter.ui.authentication.login.viewmodel

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.bravalor.data.base.OperationResult
import com.bravalor.domain.authentication.DeleteLoggedUserUseCase
import com.bravalor.domain.authentication.FetchCurrentUserUseCase
import com.bravalor.domain.authentication.LoginUserWithProviderUseCase
import com.bravalor.domain.authentication.LogoutUseCase
import com.bravalor.domain.authentication.RetrieveLoggedUserFlowUseCase
import com.bravalor.domain.authentication.UpdateAdaptyProfileUseCase
import com.bravalor.utilities.AppState
import com.bravalor.utilities.AppUIState
import com.bravalor.utilities.MultipleAccountsAlertManager
import java.time.LocalDateTime
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest

class HomeActivityViewModel @Inject constructor(
    private val logoutUseCase: LogoutUseCase,
    private val deleteLoggedUserUseCase: DeleteLoggedUserUseCase,
    private val fetchCurrentUserUseCase: FetchCurrentUserUseCase,
    private val retrieveLoggedUserFlowUseCase: RetrieveLoggedUserFlowUseCase,
    private val appState: AppState,
    loginUserWithProviderUseCase: LoginUserWithProviderUseCase,
    private val updateAdaptyProfileUseCase: UpdateAdaptyProfileUseCase
) : LoginProviderViewModel(loginUserWithProviderUseCase,updateAdaptyProfileUseCase,appState) {

    /**
     * Every update copies the current value and changes only the named fields; coroutine writes
     * switch to Main first, so these read-copy-write steps do not interleave.
     */
    var homeState = MutableStateFlow(HomeActivityUiState())

    /**
     * All three collectors run in viewModelScope, so they stop when the ViewModel is cleared.
     */
    init {
        multipleAccountObserver()
        justPurchaseAccountObserver()

        observeCurrentUser()
    }

    private fun multipleAccountObserver(){
        viewModelScope.launch(Dispatchers.IO){
            // The emitted value is ignored: any emission sets the warning flag to true, and only
            // hideMultipleAccountDialog sets it back.
            MultipleAccountsAlertManager.multipleAccountsAlertFlow.collectLatest {
                withContext(Dispatchers.Main) {
                    homeState.value = homeState.value.copy(showingMultipleAccountsWarningAlert = true)
                }
            }
        }
    }

    private fun justPurchaseAccountObserver(){
        viewModelScope.launch(Dispatchers.IO){
            MultipleAccountsAlertManager.justPurchaseFlow.collectLatest {
                withContext(Dispatchers.Main) {
                    // Emitting true sets the waiting flag and fetches nothing; emitting false
                    // clears the flag and calls getCurrentUser.
                    homeState.value = homeState.value.copy(isWaitingForSubscriptionActivation = it)
                    if(!it){
                        // getCurrentUser starts its own viewModelScope coroutine, so a later
                        // emission that cancels this collectLatest block does not cancel a fetch
                        // already started.
                        getCurrentUser()
                    }
                }
            }
        }
    }

    fun getCurrentUser(){
        viewModelScope.launch(Dispatchers.IO) {

            val result = fetchCurrentUserUseCase.invoke()

            withContext(Dispatchers.Main) {

                // Any non-success result clears userProfile rather than keeping the previous one.
                if (result is OperationResult.Success) {
                    homeState.value = homeState.value.copy(userProfile = result.data)
                } else {
                    homeState.value = homeState.value.copy(userProfile = null)
                }

            }

        }
    }

    private fun observeCurrentUser() {
        viewModelScope.launch(Dispatchers.IO) {
            // This stream and getCurrentUser both write userProfile, so whichever finishes last
            // wins.
            retrieveLoggedUserFlowUseCase.invoke().collectLatest { profile ->

                withContext(Dispatchers.Main) {
                    homeState.value = homeState.value.copy(
                        userProfile = profile,
                    )
                }
            }
        }
    }

    fun logoutUser(loginType: LoginType?) {
        // The loading flag is set before the coroutine starts, so the UI sees it at once.
        // Resetting showingLogoutSuccess to false means a repeated logout produces a fresh change
        // to true.
        homeState.value = homeState.value.copy(showingLoading = true, showingLogoutSuccess = false)

        viewModelScope.launch(Dispatchers.IO) {
            val result = logoutUseCase.invoke()

            when (result) {
                is OperationResult.Success<*> -> {
                    // The Adapty update and the local delete both finish before the state changes
                    // on Main, so the UI sees success only after them; their results are not
                    // checked.
                    updateAdaptyProfileUseCase.invoke()

                    deleteLoggedUserUseCase.invoke()

                    withContext(Dispatchers.Main) {
                        homeState.value = homeState.value.copy(
                            showingLoading = false,
                            showingLogoutSuccess = true,
                            homeProviderType = loginType,
                            isWaitingForSubscriptionActivation = false
                        )
                    }

                    // This runs after the Main update returns and is still on the IO dispatcher.
                    appState.updateAppState(AppUIState(LocalDateTime.now()))
                }
                is OperationResult.Error -> {
                    // The exception is only logged; the UI is told logout succeeded in this branch
                    // too.
                    Log.d("HomeActivityViewModel", "logoutUser: ${result.exception}")
                    // The local user is removed even when the remote logout failed
                    deleteLoggedUserUseCase.invoke()

                    // Unlike the success branch, isWaitingForSubscriptionActivation keeps its value
                    // and the app state is not refreshed.
                    withContext(Dispatchers.Main) {
                        homeState.value = homeState.value.copy(
                            showingLoading = false,
                            showingLogoutSuccess = true,
                            homeProviderType = loginType
                        )
                    }

                }
                else -> {}
            }
        }
    }

    /**
     * This is the only place the multiple-accounts warning flag is set back to false.
     */
    fun hideMultipleAccountDialog(){
        homeState.value = homeState.value.copy(showingMultipleAccountsWarningAlert = false)
    }
}
