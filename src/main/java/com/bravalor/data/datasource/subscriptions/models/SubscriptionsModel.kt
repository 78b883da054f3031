/*
 * Groups subscription offers into monthly and yearly lists, both empty by default.
 */
package com.bravalor.data.datasource.subscriptions.models

data class SubscriptionsModel(
    val monthly: List<SubscriptionModel> = emptyList(),
    val yearly: List<SubscriptionModel> = emptyList()
)
