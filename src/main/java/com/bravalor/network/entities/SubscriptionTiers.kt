/*
 * Monthly and yearly subscription lists, each empty by default when built in Kotlin.
 */
package com.bravalor.network.entities

data class SubscriptionTiers(
    val monthly: List<SubscriptionInfo> = listOf(),
    val yearly: List<SubscriptionInfo> = listOf()
)
