/*
 * Defines fetching one page of purchase history; a null result is distinct from a failed
 * OperationResult.
 */
package com.bravalor.data.repository.purchasehistory

import com.bravalor.data.base.OperationResult
import com.bravalor.network.entities.PurchaseHistoryResponse

interface PurchaseHistoryRepository {
    suspend fun getPurchaseHistory(page: Int): OperationResult<PurchaseHistoryResponse>?
}
