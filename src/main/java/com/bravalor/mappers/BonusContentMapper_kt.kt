/*
 * Maps a network BonusContentEntity into a BonusContentModel. Missing attributes stay null, except
 * tags, which become an empty list.
 */
package com.bravalor.mappers

import com.bravalor.data.datasource.episodes.models.BonusContentModel
import com.bravalor.data.datasource.episodes.models.MediaMetaData
import com.bravalor.network.entities.BonusContentEntity

/**
 * The getter runs on every access, so each read of this property builds a new model from the
 * entity's current fields.
 */
val BonusContentEntity.toBonusContent: BonusContentModel
    get() {
        val id = id.toString()
        val attributes = this.attributes

        val mediaType = attributes?.mediaType
        val mediaUrl = attributes?.mediaUrl
        val thumbnail = attributes?.thumbnailUrl
        val description = attributes?.description
        val title = attributes?.title
        val commentsCount = attributes?.commentsCount
        val tags = attributes?.tags.orEmpty()
        // Missing media dimensions and duration default to zero
        val mediaMetaData = MediaMetaData(
            attributes?.mediaMetaData?.identified,
            attributes?.mediaMetaData?.width ?: 0f,
            attributes?.mediaMetaData?.height ?: 0f,
            attributes?.mediaMetaData?.duration ?: 0f
        )

        return BonusContentModel(
            mediaUrl = mediaUrl,
            thumbnailUrl = thumbnail,
            mediaType = mediaType,
            description = description,
            title = title,
            id = id,
            commentsCount = commentsCount,
            mediaMetaData = mediaMetaData,
            tags = tags
        )
    }
