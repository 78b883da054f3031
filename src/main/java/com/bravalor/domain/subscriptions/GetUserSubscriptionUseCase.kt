/*
 * Fetches the current user's subscription from the repository and maps it with
 * toUserSubscriptionModel, keeping the exception of repository errors.
 */
package com.bravalor.domain.subscriptions

import com.bravalor.data.base.OperationResult
import com.bravalor.data.base.OperationResult.Error
import com.bravalor.data.base.OperationResult.Success
import com.bravalor.data.datasource.subscriptions.models.UserSubscriptionModel
import com.bravalor.data.repository.subscriptions.SubscriptionsRepository
import com.bravalor.mappers.toUserSubscriptionModel
import com.bravalor.utilities.noActiveSession

import javax.inject.Inject

class GetUserSubscriptionUseCase @Inject constructor(private val repo: SubscriptionsRepository) {
    suspend operator fun invoke(): OperationResult<UserSubscriptionModel?> {
        return when (val result = repo.getUserSubscriptions()) {
            is Success -> {
                // A null body gives Success with null data, which is why the result type is
                // nullable; results that are neither Success nor Error become an Error built from
                // noActiveSession().
                Success(data = result.data?.toUserSubscriptionModel)
            }

            is Error -> Error(result.exception)
            else -> Error(noActiveSession())
        }
    }
}
