package com.bravalor.mappers

import com.bravalor.data.datasource.subscriptions.models.UserSubscriptionEntity
import com.bravalor.data.datasource.subscriptions.models.UserSubscriptionModel

/**
 * A field-for-field copy. Only the price field is renamed.
 */
val UserSubscriptionEntity.toUserSubscriptionModel get() = UserSubscriptionModel(
    paymentProcessor = paymentProcessor,
    subscriptionCanceledAt = subscriptionCanceledAt,
    subscriptionExpireOn = subscriptionExpireOn,
    name = name,
    description = description,
    interval = interval,
    price = formattedPrice,
    details = details,
    tier = tier,
    legacy = legacy,
)
