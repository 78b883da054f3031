/*
 * Defines how a subscription switch is sorted into a purchase type, and how the store replacement
 * mode and update parameters come from that type.
 */
package com.bravalor.presenter.ui.subscriptions

import com.adapty.models.AdaptySubscriptionUpdateParameters
import com.bravalor.presenter.ui.subscriptions.model.PurchaseSubscription
import com.bravalor.presenter.ui.subscriptions.viewmodels.PurchaseType

interface SubscriptionPurchase {
    fun getUpdateSubscriptionParams(params : SubscriptionPurchaseParams): SubscriptionPurchaseResult?
    fun getPurchaseType(params : SubscriptionPurchaseParams) : PurchaseType
    fun calculatePurchaseType(
        replaceLegacy: Boolean,
        currentSubscription: PurchaseSubscription?,
        newSubscription: PurchaseSubscription?,
    ): PurchaseType
    /**
     * A null result means the switch needs no replacement mode.
     */
    fun replacementMode(params: SubscriptionPurchaseParams): AdaptySubscriptionUpdateParameters.ReplacementMode?
}
