/*
 * Holds one page of purchase history together with the next page number; both fields are nullable.
 */
package com.bravalor.data.datasource.purchasehistory.model

data class PurchaseHistoryModel(
    val history: List<PurchaseModel>?,
    val nextPage: Int?
)
