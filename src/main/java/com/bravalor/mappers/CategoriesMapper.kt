/*
 * Maps a network PodcastCategory into a CategoryModel, using -1, empty strings or false for
 * missing fields and converting its seasons.
 */
package com.bravalor.mappers

import com.bravalor.data.datasource.episodes.models.CategoryModel
import com.bravalor.network.entities.PodcastCategory

val PodcastCategory.toCategoryModel: CategoryModel
    get() {
        val id = this.id?.toInt() ?: -1
        val name = attributes?.name.orEmpty()
        val slug = attributes?.slug.orEmpty()
        val position = attributes?.position ?: -1
        val thumbnailUrl = this.links?.thumbnailUrl.orEmpty()
        val active = attributes?.active ?: false
        // Seasons are sorted by position before mapping, so the model lists them in that order; a
        // missing list gives an empty one.
        val seasons = attributes?.seasons.orEmpty().sortedBy { it.position }.map { it.toSeasonModel }

        return CategoryModel(
            id = id,
            name = name,
            slug = slug,
            position = position,
            imageUrl = thumbnailUrl,
            seasons = seasons,
            isActive = active
        )
    }
