/*
 * Response envelope whose single data field holds the monthly and yearly tier lists.
 */
package com.bravalor.network.entities

data class SubscriptionTierResponse(
    val data: SubscriptionTiers
)
