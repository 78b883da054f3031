/*
 * Creates the shared EpisodeModel navigation type, pairing it with a Parcelable route serializer
 * bound to EpisodeModel's class.
 */
@file:JvmName("EpisodeModelNavTypeKt")

package com.bravalor.presenter.ui.navtype

import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer
import com.bravalor.data.datasource.episodes.models.EpisodeModel

val episodeModelNavType = EpisodeModelNavType(
    DefaultParcelableNavTypeSerializer(
        EpisodeModel::class.java,
    ),
)
