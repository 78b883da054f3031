/*
 * Holds an id, a tier number and a nullable price that defaults to 0.0.
 */
package com.bravalor.presenter.ui.subscriptions.model

data class LegacySubscription(
    val id: String,
    val tier: Int,
    val price: Double? = 0.0
)
