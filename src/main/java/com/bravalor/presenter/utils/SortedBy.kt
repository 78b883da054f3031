/*
 * Sort criteria, each pairing a field key string with a display label.
 */
package com.bravalor.presenter.utils

enum class SortedBy(
    val type: String,
    val label: String
) {
    NEW("display_published_at", "New"),
    LIKES("likes_count", "Likes"),
    VIEWS("views_count", "Views")
}
