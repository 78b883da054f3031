/*
 * Pairs each comment sort choice's display label with its slug; BEST uses popularity.
 */
package com.bravalor.presenter.ui.episodes.viewmodels.comments

enum class SortOptions(val label: String, val slug: String) {
    TIER("Top", "tier"),
    NEWEST("New", "newest"),
    BEST("Popular", "popularity")
}
