/*
 * Fetches purchase history one page at a time from the remote source, attaching the locally stored
 * auth token to each request.
 */
package com.bravalor.data.repository.purchasehistory

import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.authentication.local.LocalDataSource
import com.bravalor.data.datasource.purchasehistory.remote.PurchaseHistoryRemoteDataSource
import com.bravalor.network.entities.PurchaseHistoryResponse
import javax.inject.Inject

class PurchaseHistoryRepositoryImp @Inject constructor(
    private val dataSource: PurchaseHistoryRemoteDataSource,
    private val localDataSource: LocalDataSource
) : PurchaseHistoryRepository {
    override suspend fun getPurchaseHistory(page: Int): OperationResult<PurchaseHistoryResponse>? {
        // When no token is stored, this returns null before any network call, so callers must
        // treat null as "no request made" rather than as an OperationResult failure.
        val authToken = localDataSource.getAuthToken() ?: return null
        return dataSource.getPurchaseHistory(page, authToken)
    }
}
