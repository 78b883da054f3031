/*
 * Shows a long toast about a pending subscription while the UI state says activation is awaited,
 * and otherwise does nothing.
 */
package com.bravalor.presenter

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.State
import com.bravalor.presenter.ui.authentication.login.viewmodel.HomeActivityUiState

internal suspend fun showPendingSubscriptionToast(
    context: Context,
    activity: HomeActivity,
    uiState: State<HomeActivityUiState>,
) {
    // Each call made while the flag is set shows another toast, so repeated runs repeat the
    // message.
    if (uiState.value.isWaitingForSubscriptionActivation) {
        Toast.makeText(
            context,
            activity.getString(R.string.message_pending_subscription_toast),
            Toast.LENGTH_LONG,
        ).show()
    }
}
