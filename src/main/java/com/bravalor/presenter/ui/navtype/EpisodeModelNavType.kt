/*
 * Converts a nullable EpisodeModel navigation argument between Bundle, SavedStateHandle and
 * route-string forms. Bundles hold it as a Parcelable, route strings are produced and read by the
 * injected serializer, and a special "null" token wrapped in control characters represents an
 * absent episode.
 */
package com.bravalor.presenter.ui.navtype

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import com.bravalor.data.datasource.episodes.models.EpisodeModel

class EpisodeModelNavType(
    private val stringSerializer: DestinationsNavTypeSerializer<Parcelable>,
) : DestinationsNavType<EpisodeModel?>() {

    override fun get(
        bundle: Bundle,
        key: String,
    ): EpisodeModel? {
        return bundle.getParcelable(key)
    }

    override fun put(
        bundle: Bundle,
        key: String,
        value: EpisodeModel?,
    ) {
        bundle.putParcelable(key, value)
    }

    /**
     * Only the exact null token returns null; other text is deserialized and cast, throwing
     * ClassCastException if the serializer yields something else.
     */
    override fun parseValue(value: String): EpisodeModel? {
        return if (value == "\u0002null\u0003") {
            null
        } else {
            stringSerializer.fromRouteString(value) as EpisodeModel
        }
    }

    override fun serializeValue(value: EpisodeModel?): String {
        return if (value == null) {
            "%02null%03"
        } else {
            encodeForRoute(stringSerializer.toRouteString(value))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun get(savedStateHandle: SavedStateHandle, key: String): EpisodeModel? {
        return savedStateHandle[key]
    }
}
