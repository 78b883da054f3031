/*
 * Plain category record holding its seasons, with a default for every field, using -1 for numbers.
 */
package com.bravalor.data.datasource.episodes.models

data class CategoryModel(
    val id: Int = -1,
    val name: String = "",
    val slug: String = "",
    val position: Int = -1,
    val imageUrl: String = "",
    val isActive: Boolean = true,
    val seasons: List<SeasonModel> = emptyList()
)
