/*
 * Wraps a nullable PodcastCategory list read from the data key.
 */
package com.bravalor.network.entities

data class CategoriesResponse(val data: List<PodcastCategory>?)
