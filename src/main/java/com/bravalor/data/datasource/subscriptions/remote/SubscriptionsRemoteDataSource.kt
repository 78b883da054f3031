/*
 * Declares the remote calls for subscription data: the list of available tiers, and one user's
 * subscription fetched with that user's token.
 */
package com.bravalor.data.datasource.subscriptions.remote

import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.subscriptions.models.UserSubscriptionEntity
import com.bravalor.network.entities.SubscriptionTiers

interface SubscriptionsRemoteDataSource {

    suspend fun getSubscriptions(): OperationResult<SubscriptionTiers>
    suspend fun getUserSubscriptions(token: String): OperationResult<UserSubscriptionEntity>
}
