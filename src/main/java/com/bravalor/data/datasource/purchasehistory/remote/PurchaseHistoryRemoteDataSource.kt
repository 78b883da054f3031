/*
 * Declares fetching one page of purchase history with a token, with the outcome wrapped in an
 * OperationResult.
 */
package com.bravalor.data.datasource.purchasehistory.remote

import com.bravalor.data.base.OperationResult
import com.bravalor.network.entities.PurchaseHistoryResponse

interface PurchaseHistoryRemoteDataSource {
    suspend fun getPurchaseHistory(
        page: Int,
        token: String
    ):
            OperationResult<PurchaseHistoryResponse>

}
