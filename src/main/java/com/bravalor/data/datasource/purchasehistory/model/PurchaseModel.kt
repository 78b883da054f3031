/*
 * Holds one purchase's display fields. Only the product name, both dates and the tier may be null;
 * the pending flag, payment processor and price are required.
 */
package com.bravalor.data.datasource.purchasehistory.model

import com.bravalor.network.entities.Tier

data class PurchaseModel(
    val productName: String?,
    val subscribedOn: String?,
    val expiresOn: String?,
    val pendingPayment: Boolean,
    val paymentProcessor: String,
    val price: String,
    val tier: Tier?

)
