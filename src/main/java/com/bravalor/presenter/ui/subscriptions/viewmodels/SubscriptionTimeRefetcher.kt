/*
 * Each time it is invoked with a time, it re-fetches the logged user without refreshing
 * subscription info.
 */
package com.bravalor.presenter.ui.subscriptions.viewmodels

import java.time.LocalDateTime

private class SubscriptionTimeRefetcher(
    private val viewModel: SubscriptionsViewModel
) {
    suspend operator fun invoke(time: LocalDateTime) {
        viewModel.fetchLoggedUser(refreshSubscriptionInfo = false)
    }
}
