/*
 * Adapts a plain callback into a Function1 object, passing each received list of paywall products
 * to it unchanged.
 */
package com.bravalor.presenter.ui.subscriptions.viewmodels

import com.adapty.models.AdaptyPaywallProduct

private class LegacyPaywallProductsForwarder(
    private val callback: (List<AdaptyPaywallProduct>) -> Unit
) : Function1<List<AdaptyPaywallProduct>, Unit> {

    override fun invoke(products: List<AdaptyPaywallProduct>) {
        callback.invoke(products)
    }
}
