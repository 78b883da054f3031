/*
 * Pairs the subscription to buy with the Adapty update parameters that say how it replaces the
 * previous one.
 */
package com.bravalor.presenter.ui.subscriptions

import com.adapty.models.AdaptySubscriptionUpdateParameters
import com.bravalor.presenter.ui.subscriptions.model.PurchaseSubscription

data class SubscriptionPurchaseResult(
    val subscription: PurchaseSubscription,
    val adaptySubscriptionUpdateParameters: AdaptySubscriptionUpdateParameters?
)
