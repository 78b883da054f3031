/*
 * Copies a subscription's attributes into a SubscriptionModel unchanged, except that each tag is
 * reduced to its first element; first() throws NoSuchElementException on an empty tag.
 */
package com.bravalor.mappers

import com.bravalor.data.datasource.subscriptions.models.SubscriptionModel
import com.bravalor.network.entities.SubscriptionInfo

val SubscriptionInfo.toSubscriptionModel: SubscriptionModel
    get() = SubscriptionModel(
        name = attributes.name,
        tier = attributes.tier,
        bestDeal = attributes.bestDeal,
        tags = attributes.tags.map { it.first() }.toList(),
        formattedPrice = attributes.formattedPrice,
        description = attributes.description,
        interval = attributes.interval,
        details = attributes.details,
    )
