/*
 * Takes a list of paywall products and buys the one whose vendor product ID equals the stored
 * subscription string. The outcome is then reported with a short toast.
 */
package com.bravalor.presenter.ui.subscriptions.viewmodels

import android.app.Activity
import android.widget.Toast
import com.adapty.Adapty
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.utils.AdaptyResult
import es.dmoral.toasty.Toasty

private class LegacyProductPurchaseHandler(
    private val subscription: String,
    private val activity: Activity
) : Function1<List<AdaptyPaywallProduct>, Unit> {
    override fun invoke(products: List<AdaptyPaywallProduct>) {
        // Only the first match is used; if no product matches, nothing is bought and no toast is
        // shown.
        val legacyProduct =
            products.find {
                it.vendorProductId == subscription
            }

        if (legacyProduct != null) {
            // The purchase needs the Activity to start the billing flow, and the result arrives
            // later in this lambda.
            Adapty.makePurchase(activity, legacyProduct) { result ->
                if (result is AdaptyResult.Success) {
                    Toasty.info(activity, "Legacy subscription purchased", Toast.LENGTH_SHORT)
                        .show()
                } else if (result is AdaptyResult.Error) {
                    Toasty.error(activity, "Legacy subscription error", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }
}
