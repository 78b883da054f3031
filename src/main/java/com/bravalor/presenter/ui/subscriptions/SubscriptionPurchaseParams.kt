/*
 * Holds the placement, the legacy flag and the optional old and new subscriptions that
 * SubscriptionPurchaseImpl sorts into a purchase type.
 */
package com.bravalor.presenter.ui.subscriptions

import com.bravalor.presenter.ui.subscriptions.model.PurchaseSubscription
import com.bravalor.presenter.ui.subscriptions.viewmodels.PLACEMENT

data class SubscriptionPurchaseParams(
    val isLegacy: Boolean,
    val currentSubscriptionPlacement: PLACEMENT,
    val newSubscription: PurchaseSubscription?,
    val oldSubscription: PurchaseSubscription?
)
