package com.bravalor.presenter

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravalor.presenter.ui.authentication.login.viewmodel.HomeActivityUiState

internal suspend fun updateSubscriptionEmail(
    uiState: State<HomeActivityUiState>,
    currentSubscriptionHolderEmail: MutableState<String>,
) {
    // With no subscription holder, the stored email is left unchanged. A holder with no email
    // stores an empty string.
    if (readUiState(uiState).userProfile?.subscriptionHolder != null) {
        val email =
            readUiState(uiState).userProfile?.subscriptionHolder?.email.orEmpty()
        setCurrentSubscriptionHolderEmail(currentSubscriptionHolderEmail, email)
    }
}
