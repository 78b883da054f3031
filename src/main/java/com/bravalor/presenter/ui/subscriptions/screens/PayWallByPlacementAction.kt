/*
 * Packs a three-step subscription flow into a no-argument function object. It looks up a paywall
 * by a placement id taken from the subscription's tier priority, loads that paywall's products,
 * and then checks the user's subscription status.
 */
package com.bravalor.presenter.ui.subscriptions.screens

import com.bravalor.data.datasource.subscriptions.models.SubscriptionModel
import com.bravalor.data.datasource.subscriptions.models.UserSubscriptionModel
import com.bravalor.presenter.ui.subscriptions.viewmodels.PLACEMENT
import com.bravalor.presenter.ui.subscriptions.viewmodels.SubscriptionsViewModel

internal class PayWallByPlacementAction(
    private val viewModel: SubscriptionsViewModel,
    private val subscription: SubscriptionModel,
    private val userSubscriptionModel: UserSubscriptionModel
) : () -> Unit {
    override fun invoke() {
        // Each step starts only inside the callback of the one before, so products are fetched for
        // the paywall just found and the status check follows product loading.
        viewModel.getPayWallByPlacementId(
            PLACEMENT.init(subscription.tier.priority).id,
            { paywall ->
                viewModel.getPaywallProducts(paywall) {
                    viewModel.checkSubscriptionStatus(
                        userSubscriptionModel,
                        subscription
                    )
                }
            }
        )
    }
}
