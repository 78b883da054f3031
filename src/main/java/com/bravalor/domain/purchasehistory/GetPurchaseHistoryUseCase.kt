/*
 * Fetches one page of purchase history from the repository and maps each entry with
 * toPurchaseModel into a PurchaseHistoryModel that also carries the next page, so callers can
 * request later pages.
 */
package com.bravalor.domain.purchasehistory

import com.bravalor.data.base.OperationResult
import com.bravalor.data.base.OperationResult.Error
import com.bravalor.data.base.OperationResult.Success
import com.bravalor.data.datasource.purchasehistory.model.PurchaseHistoryModel
import com.bravalor.data.repository.purchasehistory.PurchaseHistoryRepository
import com.bravalor.mappers.toPurchaseModel
import com.bravalor.utilities.noActiveSession

import javax.inject.Inject

class GetPurchaseHistoryUseCase @Inject constructor(private val repository: PurchaseHistoryRepository) {
    suspend operator fun invoke(page: Int, ): OperationResult<PurchaseHistoryModel> {
        // A null body leaves history and nextPage null instead of failing; an Error keeps its
        // exception, and any other result kind becomes an Error built from noActiveSession().
        return when (val result = repository.getPurchaseHistory(page)) {
            is Success -> Success(
                data = PurchaseHistoryModel(
                    history = result.data?.data?.map { it.toPurchaseModel() },
                    nextPage = result.data?.meta?.nextPage,
                )
            )

            is Error -> Error(
                result.exception
            )

            else -> Error(noActiveSession())
        }
    }
}
