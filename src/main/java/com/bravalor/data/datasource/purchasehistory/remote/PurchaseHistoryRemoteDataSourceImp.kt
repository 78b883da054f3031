/*
 * Fetches a page of purchase history through the user API and converts the outcome to an
 * OperationResult. It uses the same rules as the episode data source: Success only for a 2xx
 * response that has a body. Any other response becomes an error built by
 * handleResponseWithAuthException, and any thrown Exception becomes an Error.
 */
package com.bravalor.data.datasource.purchasehistory.remote

import com.bravalor.data.base.OperationResult
import com.bravalor.network.api.profile.UserApi
import com.bravalor.network.entities.PurchaseHistoryResponse
import com.bravalor.network.exceptions.handleResponseWithAuthException
import javax.inject.Inject
import retrofit2.Response

class PurchaseHistoryRemoteDataSourceImp @Inject constructor(private val userApi: UserApi) :
    PurchaseHistoryRemoteDataSource {
    override suspend fun getPurchaseHistory(
        page: Int,
        token: String
    ): OperationResult<PurchaseHistoryResponse> {
        return try {
            val response = userApi.getPurchaseHistory(token = token, page=page)
            if (response.isSuccessful && response.body() != null)
                OperationResult.Success(response.body()!!)
            else

                OperationResult.Error(response.handleResponseWithAuthException())
        } catch (e: Exception) {
            OperationResult.Error(e)
        }

    }

}
