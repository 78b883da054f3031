// Stand-in for the Adapty billing SDK, which no registry serves. It answers as the store does for a
// user who has paid nothing: paywalls and products come from the catalogue it ships
// (paywalls.json beside this file), the profile holds no subscription, and no purchase goes through.
package com.adapty

import android.app.Activity
import android.content.Context
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyPeriodUnit
import com.adapty.models.AdaptyProfile
import com.adapty.models.AdaptyProfileParameters
import com.adapty.models.AdaptyPurchasedInfo
import com.adapty.models.AdaptySubscriptionUpdateParameters
import com.adapty.utils.AdaptyResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.math.BigDecimal

/**
 * Keeps only the customer user id and the profile parameters, in process memory. activate ignores
 * its context and app key. Every method answers through its callback before it returns and makes
 * no network call, whereas the SDK fetches paywalls and profiles from Adapty's servers. A missing
 * paywalls.json resource fails on first use of the catalogue.
 */
object Adapty {
    private class CatalogueProduct(val vendorProductId: String, val localizedTitle: String, val amount: String, val currencyCode: String, val unit: String)

    private val catalogue: Map<String, List<CatalogueProduct>> by lazy {
        val json = Adapty::class.java.getResource("/com/adapty/paywalls.json")!!.readText()
        Gson().fromJson(json, object : TypeToken<Map<String, List<CatalogueProduct>>>() {}.type)
    }
    private var customerUserId: String? = null
    private var parameters: AdaptyProfileParameters? = null

    fun activate(context: Context, appKey: String, customerUserId: String? = null) {
        this.customerUserId = customerUserId
    }

    fun getPaywall(placementId: String, locale: String, callback: (AdaptyResult<AdaptyPaywall>) -> Unit) =
        callback(
            if (placementId in catalogue) AdaptyResult.Success(AdaptyPaywall(placementId, locale))
            else AdaptyResult.Error(AdaptyError("no paywall for placement $placementId"))
        )

    fun getPaywallProducts(paywall: AdaptyPaywall, callback: (AdaptyResult<List<AdaptyPaywallProduct>>) -> Unit) =
        callback(AdaptyResult.Success(catalogue.getValue(paywall.placementId).map {
            AdaptyPaywallProduct(
                it.vendorProductId,
                it.localizedTitle,
                AdaptyPaywallProduct.Price(BigDecimal(it.amount), it.currencyCode),
                AdaptyPaywallProduct.SubscriptionDetails(
                    AdaptyPaywallProduct.SubscriptionPeriod(AdaptyPeriodUnit.valueOf(it.unit), 1)
                )
            )
        }))

    fun makePurchase(activity: Activity, product: AdaptyPaywallProduct, callback: (AdaptyResult<AdaptyPurchasedInfo?>) -> Unit) =
        makePurchase(activity, product, null, callback)

    fun makePurchase(
        activity: Activity,
        product: AdaptyPaywallProduct,
        subscriptionUpdateParams: AdaptySubscriptionUpdateParameters?,
        callback: (AdaptyResult<AdaptyPurchasedInfo?>) -> Unit
    ) = callback(AdaptyResult.Error(AdaptyError("The purchase of ${product.vendorProductId} was not completed: billing is unavailable")))

    fun getProfile(callback: (AdaptyResult<AdaptyProfile>) -> Unit) =
        callback(AdaptyResult.Success(AdaptyProfile(customerUserId, emptyMap())))

    fun updateProfile(params: AdaptyProfileParameters, callback: (AdaptyError?) -> Unit) {
        parameters = params
        callback(null)
    }

    fun identify(customerUserId: String, callback: (AdaptyError?) -> Unit) {
        this.customerUserId = customerUserId
        callback(null)
    }

    fun logout(callback: (AdaptyError?) -> Unit) {
        customerUserId = null
        parameters = null
        callback(null)
    }
}
