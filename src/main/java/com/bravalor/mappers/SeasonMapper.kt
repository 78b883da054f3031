/*
 * Maps a SeasonEntity to a SeasonModel, defaulting a missing id and position to 0 and active to
 * true.
 */
package com.bravalor.mappers

import com.bravalor.data.datasource.episodes.models.SeasonModel
import com.bravalor.network.entities.SeasonEntity

val SeasonEntity.toSeasonModel get() = SeasonModel(
    id = id ?: 0,
    name = name.orEmpty(),
    description = description.orEmpty(),
    position = position ?: 0,
    active = active ?: true
)
