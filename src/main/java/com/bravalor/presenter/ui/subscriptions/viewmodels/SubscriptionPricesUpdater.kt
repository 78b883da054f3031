/*
 * Function0 wrapper that, when invoked, has the view model set prices for the subscription it was
 * built with.
 */
package com.bravalor.presenter.ui.subscriptions.viewmodels

import com.bravalor.data.datasource.subscriptions.models.SubscriptionModel

private class SubscriptionPricesUpdater(
    private val viewModel: SubscriptionsViewModel,
    private val subscription: SubscriptionModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.setSubscriptionPrices(subscription)
    }
}
