/*
 * Declares where subscription data comes from: plan tiers always come back as an OperationResult,
 * while the user's own subscriptions may come back as null.
 */
package com.bravalor.data.repository.subscriptions

import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.subscriptions.models.UserSubscriptionEntity
import com.bravalor.network.entities.SubscriptionTiers

interface SubscriptionsRepository {
    suspend fun getSubscriptions(): OperationResult<SubscriptionTiers>
    suspend fun getUserSubscriptions(): OperationResult<UserSubscriptionEntity>?

}
