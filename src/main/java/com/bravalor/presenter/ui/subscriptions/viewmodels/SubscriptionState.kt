/*
 * Holds subscription screen state, including Adapty paywall products keyed by SubscriptionModel
 * for each billing period. getSubscription resolves the product for a plan. getLocalizedPrice and
 * getBestDealLocalized turn prices into display strings through one default-locale currency
 * formatter, and both return an empty string when no product is found.
 */
package com.bravalor.presenter.ui.subscriptions.viewmodels

import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.bravalor.data.datasource.subscriptions.models.SubscriptionModel
import com.bravalor.data.datasource.subscriptions.models.UserSubscriptionModel
import com.bravalor.network.entities.UserProfile
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

data class SubscriptionState(
    val isLoading: Boolean = false,
    val yearlyPrice: String? = null,
    val monthlyPrice: String? = null,
    val selectedSubscriptionPlacementId: String? = null,
    val purchaseSuccess: Boolean? = false,
    val isSubscriptionActive: SubscriptionStatus? = SubscriptionStatus.UNKNOWN,
    val activeSubscription: AdaptyProfile.Subscription? = null,
    val monthlySubscriptions: List<SubscriptionModel> = listOf(),
    val yearlySubscriptions: List<SubscriptionModel> = listOf(),
    val adaptyMonthlySubscriptions: Map<SubscriptionModel, AdaptyPaywallProduct> = mapOf(),
    val adaptyYearlySubscriptions: Map<SubscriptionModel, AdaptyPaywallProduct> = mapOf(),
    val adaptyMonthlySubscription: AdaptyPaywallProduct? = null,
    val adaptyYearlySubscription: AdaptyPaywallProduct? = null,
    val subscription: UserSubscriptionModel? = null,
    val userProfile: UserProfile? = null
) {
    /**
     * The result is the product's currency code, a space, then the formatted amount; it uses
     * getSubscription's fallback when the plan has no mapped product.
     */
    fun getLocalizedPrice(isMonthly: Boolean, subscription: SubscriptionModel) : String {
        return getSubscription(isMonthly, subscription)?.let { product ->
            val formattedPrice = formatProductPrice(product.price.amount.toDouble())
            "${product.price.currencyCode} ${formattedPrice}"
        } ?: ("")
    }

    /**
     * A missing map entry also makes let return null, so both a null plan and an unmapped plan
     * fall back to the single monthly or yearly product.
     */
    fun getSubscription(isMonthly: Boolean, subscription: SubscriptionModel? = null): AdaptyPaywallProduct? {
        return subscription?.let {
            if (isMonthly) adaptyMonthlySubscriptions[subscription] else adaptyYearlySubscriptions[subscription]
        } ?:if (isMonthly) adaptyMonthlySubscription else adaptyYearlySubscription
    }

    fun getBestDealLocalized(subscription: SubscriptionModel) : String {
        val yearlyProduct = adaptyYearlySubscriptions[subscription]
        // Finds the monthly plan by tier id; with no match the result is an empty string.
        return adaptyMonthlySubscriptions.keys.firstOrNull { it.tier.id ==  subscription.tier.id }?.let {
            adaptyMonthlySubscriptions[it]
        }?.let {
            // The saving is twelve monthly payments minus the yearly price: 4.99 × 12 = 59.88,
            // minus 49.99 gives 9.89; a missing yearly product counts as zero.
            val monthlyPrice = it.price.amount.multiply(BigDecimal(12))
            val yearlyPrice = yearlyProduct?.price?.amount ?: BigDecimal(0)
            val discount = monthlyPrice.subtract(yearlyPrice)
            formatProductPrice(discount.toDouble())
        } ?: ("")
    }

    /**
     * Allows zero to two fraction digits, so 10.0 prints without decimals and 9.89 keeps both.
     */
    private fun formatProductPrice(value: Double) : String {
        val formatter = NumberFormat.getCurrencyInstance(Locale.getDefault())
        formatter.minimumFractionDigits = 0
        formatter.maximumFractionDigits = 2
        return formatter.format(value)
    }
}
