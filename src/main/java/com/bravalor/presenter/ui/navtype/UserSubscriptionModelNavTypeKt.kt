/*
 * Creates the shared UserSubscriptionModel navigation type, giving it a Parcelable route
 * serializer bound to UserSubscriptionModel's class.
 */
@file:JvmName("UserSubscriptionModelNavTypeKt")

package com.bravalor.presenter.ui.navtype

import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer
import com.bravalor.data.datasource.subscriptions.models.UserSubscriptionModel

val userSubscriptionModelNavType = UserSubscriptionModelNavType(
    DefaultParcelableNavTypeSerializer(
        UserSubscriptionModel::class.java,
    ),
)
