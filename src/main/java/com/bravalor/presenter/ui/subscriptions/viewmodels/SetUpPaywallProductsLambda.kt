package com.bravalor.presenter.ui.subscriptions.viewmodels

import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyPeriodUnit
import com.bravalor.data.datasource.subscriptions.models.SubscriptionModel

/**
 * A callback class that handles the setup of paywall products for a subscription.
 *
 * This class is implemented as a function that takes a list of paywall products and looks for
 * the first yearly subscription among them. If one is found, it is associated with the provided
 * subscription model in the ViewModel state.
 *
 * @property viewModel The ViewModel instance that will be updated with the product information
 * @property subscription The subscription model associated with the paywall products
 */
internal class SetUpPaywallProductsLambda(
    private val viewModel: SubscriptionsViewModel,
    private val subscription: SubscriptionModel
) : (List<AdaptyPaywallProduct>) -> Unit {
    /**
     * Products are scanned in list order, so when several are yearly only the first is stored. An
     * empty list or no yearly product leaves the map as it was.
     */
    override fun invoke(products: List<AdaptyPaywallProduct>) {
        val yearlyProduct = products.firstOrNull { product ->
            val period = product.subscriptionDetails?.subscriptionPeriod
            // A product without subscriptionDetails has a null period, which never equals YEAR, so
            // it is skipped.
            period?.unit == AdaptyPeriodUnit.YEAR
        }

        // Update the specific subscription product
        val updatedSubscriptions = viewModel._state.value.adaptyYearlySubscriptions.toMutableMap()
        // With no yearly match, any earlier entry for this subscription stays rather than being
        // removed.
        yearlyProduct?.let { updatedSubscriptions[subscription] = it }

        // State is still replaced with a fresh copy even when the map content did not change.
        viewModel._state.value = viewModel._state.value.copy(
            adaptyYearlySubscriptions = updatedSubscriptions
        )
    }
}
