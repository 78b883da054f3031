/*
 * Selector that reads subscriptionUpdatedAt from AppUIState and returns it as a nullable
 * timestamp.
 */
package com.bravalor.presenter.ui.subscriptions.viewmodels

import com.bravalor.utilities.AppUIState
import java.time.LocalDateTime

private object SubscriptionUpdatedAtSelector :
    Function1<AppUIState, LocalDateTime?> {
    override fun invoke(state: AppUIState): LocalDateTime? = state.subscriptionUpdatedAt
}
