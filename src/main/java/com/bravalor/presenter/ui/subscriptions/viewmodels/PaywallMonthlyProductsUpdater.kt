/*
 * Finds the first product with a monthly billing period and stores it under the given subscription
 * key in the view model's monthly subscriptions map. It then publishes a copied state that holds
 * the new map.
 */
package com.bravalor.presenter.ui.subscriptions.viewmodels

import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyPeriodUnit
import com.bravalor.data.datasource.subscriptions.models.SubscriptionModel

private class PaywallMonthlyProductsUpdater(
    private val viewModel: SubscriptionsViewModel,
    private val subscription: SubscriptionModel
) : Function1<List<AdaptyPaywallProduct>, Unit> {
    override fun invoke(products: List<AdaptyPaywallProduct>) {
        val monthlyProduct =
            products.find {
                // Products without subscription details have a null chain here and never match.
                it.subscriptionDetails?.subscriptionPeriod?.unit == AdaptyPeriodUnit.MONTH
            }
        val updatedMonthlySubs = viewModel._state.value.adaptyMonthlySubscriptions.toMutableMap()

        // With no monthly product, the copied map goes back unchanged, so an earlier entry for
        // this key stays.
        if (monthlyProduct != null) updatedMonthlySubs[subscription] = monthlyProduct

        viewModel._state.value =
            viewModel._state.value.copy(
                adaptyMonthlySubscriptions = updatedMonthlySubs
            )
    }
}
