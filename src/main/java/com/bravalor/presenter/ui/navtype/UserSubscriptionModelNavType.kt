/*
 * Converts a nullable UserSubscriptionModel navigation argument between Bundle, SavedStateHandle
 * and route-string forms. Bundle values are stored as Parcelables, route strings pass through the
 * injected serializer, and a "null" token wrapped in control characters stands for an absent value
 * so null can be carried in a route.
 */
package com.bravalor.presenter.ui.navtype

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import com.bravalor.data.datasource.subscriptions.models.UserSubscriptionModel

class UserSubscriptionModelNavType(
    private val stringSerializer: DestinationsNavTypeSerializer<Parcelable>,
) : DestinationsNavType<UserSubscriptionModel?>() {

    override fun get(
        bundle: Bundle,
        key: String,
    ): UserSubscriptionModel? {
        return bundle.getParcelable(key)
    }

    override fun put(
        bundle: Bundle,
        key: String,
        value: UserSubscriptionModel?,
    ) {
        bundle.putParcelable(key, value)
    }

    /**
     * Text equal to the null token yields null; any other text is deserialized and cast, so a
     * result of the wrong type throws ClassCastException.
     */
    override fun parseValue(value: String): UserSubscriptionModel? {
        return if (value == "\u0002null\u0003") {
            null
        } else {
            stringSerializer.fromRouteString(value) as UserSubscriptionModel
        }
    }

    override fun serializeValue(value: UserSubscriptionModel?): String {
        return if (value == null) {
            "%02null%03"
        } else {
            encodeForRoute(stringSerializer.toRouteString(value))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun get(savedStateHandle: SavedStateHandle, key: String): UserSubscriptionModel? {
        return savedStateHandle[key]
    }
}
