/*
 * Ends the session in the authentication repository, then tears down the client-side state. On
 * success it logs out of Adapty and OneSignal, turns off multiple-accounts alerts and clears the
 * user UI state. On failure it still clears the UI state and passes the exception on.
 */
package com.bravalor.domain.authentication

import android.util.Log
import com.adapty.Adapty
import com.onesignal.OneSignal
import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.authentication.AuthenticationRepository
import com.bravalor.utilities.AppState
import com.bravalor.utilities.MultipleAccountsAlertManager
import javax.inject.Inject

class LogoutUseCase @Inject constructor(
    private val authenticationRepository: AuthenticationRepository,
    private val appState: AppState
) {
    companion object {
        private const val TAG = "LogoutUseCase"
    }

    suspend operator fun invoke(): OperationResult<Boolean> {
        return when (val response = authenticationRepository.logout()) {
            is OperationResult.Success -> {
                // The Adapty result only reaches the log through this callback; an Adapty error
                // does not change the Success returned below.
                Adapty.logout { error ->
                    if (error != null) {
                        error.message?.let { Log.e(TAG, it) }
                    } else {
                        Log.i(TAG, "Logout Adapty OK")
                    }
                }
                OneSignal.logout()
                shouldStopMultipleAccountsAlert()
                appState.setUserUIState(null)
                OperationResult.Success(true)
            }

            is OperationResult.Error -> {
                // The UI state is cleared even when the server logout fails, so the screen shows
                // no user in either case; Adapty and OneSignal are left as they were.
                appState.setUserUIState(null)
                OperationResult.Error(response.exception)
            }
        }
    }

    /**
     * Stops the multiple-accounts alert notifications so they do not fire once no user is signed
     * in.
     */
    private fun shouldStopMultipleAccountsAlert() {
        MultipleAccountsAlertManager.activateNotifications(false)
    }
}
