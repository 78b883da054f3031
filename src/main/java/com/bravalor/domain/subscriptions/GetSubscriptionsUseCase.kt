/*
 * Loads the available subscriptions from the repository and maps them into monthly and yearly
 * lists of subscription models, passing repository errors through with their exception.
 */
package com.bravalor.domain.subscriptions

import com.bravalor.data.base.OperationResult
import com.bravalor.data.base.OperationResult.Error
import com.bravalor.data.base.OperationResult.Success
import com.bravalor.data.datasource.subscriptions.models.SubscriptionsModel
import com.bravalor.data.repository.subscriptions.SubscriptionsRepository
import com.bravalor.mappers.toSubscriptionModel

import javax.inject.Inject

class GetSubscriptionsUseCase @Inject constructor(private val repo: SubscriptionsRepository) {
    suspend operator fun invoke(): OperationResult<SubscriptionsModel> =
        when (val result = repo.getSubscriptions()) {
            is Success -> {
                // A missing monthly or yearly list becomes an empty list, so callers never receive
                // null for either field.
                val data = SubscriptionsModel(
                    monthly = result.data?.monthly?.map { it.toSubscriptionModel } ?: emptyList(),
                    yearly = result.data?.yearly?.map { it.toSubscriptionModel } ?: emptyList()
                )
                Success(data = data)
            }

            is Error -> Error(result.exception)
        }
}
