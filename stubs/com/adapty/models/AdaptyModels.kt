// Part of the Adapty stand-in (see com.adapty.Adapty): the models that the app reads.
package com.adapty.models

import java.math.BigDecimal
import java.time.Instant

/**
 * Each model here carries only the fields the app reads. The SDK's classes of these names hold
 * more, such as paywall remote config and further profile parameters.
 */
data class AdaptyPaywall(val placementId: String, val locale: String)

data class AdaptyPaywallProduct(
    val vendorProductId: String,
    val localizedTitle: String,
    val price: Price,
    val subscriptionDetails: SubscriptionDetails?
) {
    data class Price(val amount: BigDecimal, val currencyCode: String)
    data class SubscriptionDetails(val subscriptionPeriod: SubscriptionPeriod?)
    data class SubscriptionPeriod(val unit: AdaptyPeriodUnit, val numberOfUnits: Int)
}

enum class AdaptyPeriodUnit { DAY, WEEK, MONTH, YEAR }

data class AdaptyPurchasedInfo(val profile: AdaptyProfile)

data class AdaptyProfile(val customerUserId: String?, val subscriptions: Map<String, Subscription>) {
    data class Subscription(val vendorProductId: String, val activatedAt: Instant)
}

class AdaptyProfileParameters private constructor(val email: String?, val firstName: String?, val lastName: String?) {
    class Builder {
        private var email: String? = null
        private var firstName: String? = null
        private var lastName: String? = null
        fun withEmail(email: String?) = apply { this.email = email }
        fun withFirstName(firstName: String?) = apply { this.firstName = firstName }
        fun withLastName(lastName: String?) = apply { this.lastName = lastName }
        fun build() = AdaptyProfileParameters(email, firstName, lastName)
    }
}

class AdaptySubscriptionUpdateParameters(val oldSubVendorProductId: String, val replacementMode: ReplacementMode) {
    enum class ReplacementMode { WITH_TIME_PRORATION, CHARGE_PRORATED_PRICE, WITHOUT_PRORATION, DEFERRED, CHARGE_FULL_PRICE }
}
