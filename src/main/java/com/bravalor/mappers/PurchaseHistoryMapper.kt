package com.bravalor.mappers

import com.bravalor.data.datasource.purchasehistory.model.PurchaseModel
import com.bravalor.network.entities.Purchase

/**
 * Any status other than exactly "paid", null included, marks the payment pending.
 */
fun Purchase.toPurchaseModel() = PurchaseModel(
    productName = this.attributes.product?.name.orEmpty(),
    subscribedOn = this.attributes.subscribedOn,
    expiresOn = this.attributes.expiresOn,
    pendingPayment = this.attributes.status != "paid",
    paymentProcessor = this.attributes.paymentProcessor,
    price = this.attributes.formattedPrice,
    tier = this.attributes.product?.tier
)
