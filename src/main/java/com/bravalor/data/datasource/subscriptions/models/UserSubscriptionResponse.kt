/*
 * Pairs an optional status with one decoded UserSubscriptionEntity as the response data.
 */
package com.bravalor.data.datasource.subscriptions.models

data class UserSubscriptionResponse(
    val status: Status? = null,
    val data: UserSubscriptionEntity,
)
