package com.bravalor.mappers

import com.bravalor.data.datasource.purchasehistory.model.PurchaseModel
import com.bravalor.network.entities.Purchase

/**
 * Any status other than exactly "paid", null included, marks the purchase failed.
 */
fun Purchase.toPurchaseModel() = PurchaseModel(
    planName = this.attributes.product?.name.orEmpty(),
    subscriptionDate = this.attributes.subscribedOn,
    expiresOn = this.attributes.expiresOn,
    isFailed = this.attributes.status != "paid",
    method = this.attributes.paymentProcessor,
    price = this.attributes.formattedPrice,
    tier = this.attributes.product?.tier
)
