/*
 * Creates the shared SubscriptionModel navigation type, backed by a Parcelable route serializer
 * bound to SubscriptionModel's class.
 */
@file:JvmName("SubscriptionModelNavTypeKt")

package com.bravalor.presenter.ui.navtype

import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer
import com.bravalor.data.datasource.subscriptions.models.SubscriptionModel

val subscriptionModelNavType = SubscriptionModelNavType(
    DefaultParcelableNavTypeSerializer(
        SubscriptionModel::class.java,
    ),
)
