/*
 * Serves subscription data by handing each call to SubscriptionsRemoteDataSource. Only the
 * user-specific call also uses LocalDataSource, which supplies the stored auth token that is
 * passed on to the remote call.
 */
package com.bravalor.data.repository.subscriptions

import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.authentication.local.LocalDataSource
import com.bravalor.data.datasource.subscriptions.models.UserSubscriptionEntity
import com.bravalor.data.datasource.subscriptions.remote.SubscriptionsRemoteDataSource
import com.bravalor.network.entities.SubscriptionTiers
import javax.inject.Inject

class SubscriptionsRepositoryImpl @Inject constructor(
    private val remoteDataSource: SubscriptionsRemoteDataSource,
    private val localDataSource: LocalDataSource
) : SubscriptionsRepository {

    override suspend fun getSubscriptions(): OperationResult<SubscriptionTiers> {
        // No token is read here, so the tier call does not depend on LocalDataSource.
        return remoteDataSource.getSubscriptions()
    }

    // Returns null when no auth token is stored.
    override suspend fun getUserSubscriptions(): OperationResult<UserSubscriptionEntity>? {
        // The token from getAuthToken is passed unchanged as the remote call's only argument.
        return localDataSource.getAuthToken()?.let {
            remoteDataSource.getUserSubscriptions(it)
        }
    }
}
