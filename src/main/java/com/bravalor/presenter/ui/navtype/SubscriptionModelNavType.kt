/*
 * Converts a nullable SubscriptionModel navigation argument between Bundle, SavedStateHandle and
 * route-string forms. Bundle storage is Parcelable-based, route strings are handled by the
 * injected serializer, and a control-character-wrapped "null" token marks an absent subscription
 * so that null survives the round trip.
 */
package com.bravalor.presenter.ui.navtype

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import com.bravalor.data.datasource.subscriptions.models.SubscriptionModel

class SubscriptionModelNavType(
    private val stringSerializer: DestinationsNavTypeSerializer<Parcelable>,
) : DestinationsNavType<SubscriptionModel?>() {

    override fun get(
        bundle: Bundle,
        key: String,
    ): SubscriptionModel? {
        return bundle.getParcelable(key)
    }

    override fun put(
        bundle: Bundle,
        key: String,
        value: SubscriptionModel?,
    ) {
        bundle.putParcelable(key, value)
    }

    /**
     * An exact match on the null token gives null; otherwise the serializer's result is cast, so a
     * non-SubscriptionModel result throws ClassCastException.
     */
    override fun parseValue(value: String): SubscriptionModel? {
        return if (value == "\u0002null\u0003") {
            null
        } else {
            stringSerializer.fromRouteString(value) as SubscriptionModel
        }
    }

    override fun serializeValue(value: SubscriptionModel?): String {
        return if (value == null) {
            "%02null%03"
        } else {
            encodeForRoute(stringSerializer.toRouteString(value))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun get(savedStateHandle: SavedStateHandle, key: String): SubscriptionModel? {
        return savedStateHandle[key]
    }
}
