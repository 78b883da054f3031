/*
 * Reads the subscription update time from app state; null when unset.
 */
package com.bravalor.presenter.ui.home.viewmodels

import com.bravalor.utilities.AppUIState
import java.time.LocalDateTime

object SubscriptionUpdatedAtSelector {
    operator fun invoke(appState: AppUIState): LocalDateTime? =
        appState.subscriptionUpdatedAt
}
