/*
 * Turns a list of Adapty paywall products into Firebase Analytics e-commerce events and logs them.
 * saveEvent maps the enum to an event name, builds the parameters through generateEventBundle,
 * sends them to FirebaseAnalytics and writes a debug log line. Each bundle holds event-level
 * fields plus an "items" array with one bundle per product.
 */
package com.bravalor.presenter.service.analytics

import android.os.Bundle
import android.util.Log
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyPeriodUnit
import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsManager(
    private val firebaseAnalytics: FirebaseAnalytics
) {

    fun saveEvent(
        items: List<AdaptyPaywallProduct>,
        event: AnalyticsCustomEvent) {
        // Returning on an empty list keeps the items.first() calls in generateEventBundle from
        // throwing NoSuchElementException.
        if (items.isEmpty()) return
        val eventName = when (event) {
            AnalyticsCustomEvent.VIEW_ITEM_LIST -> "view_item_list"
            AnalyticsCustomEvent.SELECT_ITEM -> "select_item"
            AnalyticsCustomEvent.BEGIN_CHECKOUT -> "begin_checkout"
        }
        val bundle = generateEventBundle(items, event)
        firebaseAnalytics.logEvent(eventName, bundle)
        Log.d("AnalyticsManager", "new event: $eventName: $bundle")
    }

    private fun generateEventBundle(items: List<AdaptyPaywallProduct>, event: AnalyticsCustomEvent): Bundle {
        val bundle = Bundle()

        when (event) {
            AnalyticsCustomEvent.VIEW_ITEM_LIST,
            AnalyticsCustomEvent.SELECT_ITEM -> {
                // The list-level id comes only from the first product. Any unit other than MONTH,
                // and a missing subscription period, both count as yearly.
                val isMonthly = items.first().subscriptionDetails?.subscriptionPeriod?.unit == AdaptyPeriodUnit.MONTH
                val itemListId = if (isMonthly) "subscriptions_monthly" else "subscriptions_yearly"
                bundle.putString("item_list_id", itemListId)
                bundle.putString("item_list_name", itemListId)
            }
            AnalyticsCustomEvent.BEGIN_CHECKOUT -> {
                val product = items.first()
                bundle.putString("currency", product.price.currencyCode.lowercase())
                // Value is the first product's price alone, not a sum over all items. For example,
                // items priced 4.99 and 39.99 give a value of 4.99.
                bundle.putDouble("value", product.price.amount.toDouble())
                bundle.putString("affiliation", "android")
            }
        }

        val itemList = ArrayList<Bundle>()
        items.forEach { product ->
            val isMonthly = product.subscriptionDetails?.subscriptionPeriod?.unit == AdaptyPeriodUnit.MONTH
            val itemVariant = if (isMonthly) "monthly" else "yearly"
            val itemListId = if (isMonthly) "subscriptions_monthly" else "subscriptions_yearly"

            val itemBundle = Bundle()
            itemBundle.putString("item_id", product.vendorProductId)
            itemBundle.putString("item_name", product.localizedTitle.lowercase())
            if (event == AnalyticsCustomEvent.BEGIN_CHECKOUT) {
                itemBundle.putString("affiliation", "android")
            }
            itemBundle.putString("item_category", "subscriptions")
            itemBundle.putString("item_list_id", itemListId)
            itemBundle.putString("item_list_name", itemListId)
            itemBundle.putString("item_variant", itemVariant)
            // The per-item price is stored as a Float, while the event-level value is stored as a
            // Double.
            itemBundle.putFloat("price", product.price.amount.toFloat())
            itemBundle.putString("currency", product.price.currencyCode.lowercase())
            itemBundle.putInt("quantity", 1)

            itemList.add(itemBundle)
        }

        // Every event type carries this items array, one bundle per product, in input order.
        bundle.putParcelableArrayList("items", itemList)

        return bundle
    }

    /**
     * Each constant maps to one Firebase event name in saveEvent. Adding a constant needs new
     * branches in both exhaustive when expressions.
     */
    enum class AnalyticsCustomEvent {
        VIEW_ITEM_LIST,
        SELECT_ITEM,
        BEGIN_CHECKOUT
    }

}
