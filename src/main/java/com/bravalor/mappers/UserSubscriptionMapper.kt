package com.bravalor.mappers

import com.bravalor.data.datasource.subscriptions.models.UserSubscriptionEntity
import com.bravalor.data.datasource.subscriptions.models.UserSubscriptionModel

/**
 * A field-for-field copy. Only the cancel date, expire date and price fields are renamed.
 */
val UserSubscriptionEntity.toUserSubscriptionModel get() = UserSubscriptionModel(
    paymentProcessor = paymentProcessor,
    cancelDate = subscriptionCanceledAt,
    expireDate = subscriptionExpireOn,
    name = name,
    description = description,
    interval = interval,
    price = formattedPrice,
    details = details,
    tier = tier,
    legacy = legacy,
)
