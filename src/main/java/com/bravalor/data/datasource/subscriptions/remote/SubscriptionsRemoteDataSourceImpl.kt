/*
 * Fetches subscription tiers and a user's subscription over the network and wraps each outcome in
 * OperationResult. Both methods follow the same shape: make the API call, and return Success with
 * the body's data only when the response is successful and has a body. Otherwise they build an
 * Error from the response, and any thrown exception also becomes an Error. The user call differs
 * by re-parsing its body with Gson before unwrapping it.
 */
package com.bravalor.data.datasource.subscriptions.remote

import android.util.Log
import com.google.gson.Gson
import com.bravalor.data.base.OperationResult
import com.bravalor.data.base.OperationResult.Error
import com.bravalor.data.base.OperationResult.Success
import com.bravalor.data.datasource.subscriptions.models.UserSubscriptionEntity
import com.bravalor.data.datasource.subscriptions.models.UserSubscriptionResponse
import com.bravalor.network.api.BravaLorApi
import com.bravalor.network.api.profile.UserApi
import com.bravalor.network.entities.SubscriptionTierResponse
import com.bravalor.network.entities.SubscriptionTiers
import com.bravalor.network.exceptions.handleResponseWithAuthException
import javax.inject.Inject

class SubscriptionsRemoteDataSourceImpl @Inject constructor(
    private val api: BravaLorApi,
    private val userApi: UserApi,
) : SubscriptionsRemoteDataSource {

    override suspend fun getSubscriptions(): OperationResult<SubscriptionTiers> = try {
        val response = api.getSubscriptions()
        // A successful status with a null body goes to the Error branch, so Success is only built
        // from a present body.
        if (response.isSuccessful && response.body() != null) {
            Success(response.body()!!.data)
        } else {
            Error(response.handleResponseWithAuthException())
        }
    } catch (e: Exception) {
        // Exceptions thrown by the call or while unwrapping the body are returned as Error rather
        // than passed to the caller.
        Error(e)
    }

    override suspend fun getUserSubscriptions(
        token: String
    ): OperationResult<UserSubscriptionEntity> {
        return try {
            val response = userApi.getUserSubscriptions(
                token = token
            )
            if (response.isSuccessful && response.body() != null) {
                // A parse failure is logged, and the error returned is built from the parse
                // exception.
                try {
                    // The body is re-parsed from its string form into the typed response
                    val gson = Gson()
                    val jsonString = response.body().toString()
                    val data = gson.fromJson(jsonString, UserSubscriptionResponse::class.java)

                    // Only the inner data field of the parsed wrapper is handed on.
                    Success(data.data)
                } catch (e: Exception) {
                    Log.e("getUserSubscriptions", "Error ->${e.message}")
                    Error(e)
                }

            } else {
                Error(response.handleResponseWithAuthException())
            }
        } catch (e: Exception) {
            Error(e)
        }
    }
}
