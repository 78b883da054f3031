/*
 * Wraps a list of purchases plus optional meta, which is null when not supplied.
 */
package com.bravalor.network.entities

data class PurchaseHistoryResponse(
    val data: List<Purchase>,
    val meta: Meta? = null
)
