/*
 * Keeps the remembered subscription holder email in step with the profile in the UI state.
 */
package com.bravalor.presenter

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravalor.presenter.ui.authentication.login.viewmodel.HomeActivityUiState

internal suspend fun updateSubscriptionEmail(
    uiState: State<HomeActivityUiState>,
    currentSubscriptionHolderEmail: MutableState<String>,
) {
    // With no subscription holder, the previous email is kept. A holder whose email is null stores
    // an empty string.
    if (uiState.value.userProfile?.subscriptionHolder != null) {
        val email =
            uiState.value.userProfile?.subscriptionHolder?.email.orEmpty()
        currentSubscriptionHolderEmail.value = email
    }
}
