/*
 * Holds one purchasable subscription: its id, tier, nullable price, name and test flag.
 */
package com.bravalor.presenter.ui.subscriptions.model

data class PurchaseSubscription(
    val id: String,
    val tier: Int,
    val price: Double? = 0.0,
    val name: String? = "",
    val testEnabled: Boolean? = false,
)
