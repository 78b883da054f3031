/*
 * Converts a nullable AuthenticationRedirection navigation argument between Bundle,
 * SavedStateHandle and route-string forms. Bundle reads and writes use Parcelable storage, while
 * route strings come from the injected serializer, and a control-character-wrapped "null" token
 * stands in for a missing value on both sides of the route conversion.
 */
package com.bravalor.presenter.ui.navtype

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import com.bravalor.presenter.ui.authentication.AuthenticationRedirection

class AuthenticationRedirectionNavType(
    private val stringSerializer: DestinationsNavTypeSerializer<Parcelable>,
) : DestinationsNavType<AuthenticationRedirection?>() {

    override fun get(
        bundle: Bundle,
        key: String,
    ): AuthenticationRedirection? {
        return bundle.getParcelable(key)
    }

    override fun put(
        bundle: Bundle,
        key: String,
        value: AuthenticationRedirection?,
    ) {
        bundle.putParcelable(key, value)
    }

    /**
     * The null token maps back to null; any other text goes through the serializer and is cast, so
     * a result of another type throws ClassCastException.
     */
    override fun parseValue(value: String): AuthenticationRedirection? {
        return if (value == "\u0002null\u0003") {
            null
        } else {
            stringSerializer.fromRouteString(value) as AuthenticationRedirection
        }
    }

    override fun serializeValue(value: AuthenticationRedirection?): String {
        return if (value == null) {
            "%02null%03"
        } else {
            encodeForRoute(stringSerializer.toRouteString(value))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun get(savedStateHandle: SavedStateHandle, key: String): AuthenticationRedirection? {
        return savedStateHandle[key]
    }
}
