/*
 * Lists the episode list filters, each tied to a label string resource.
 */
package com.bravalor.presenter.ui.home.components

import com.bravalor.presenter.R

enum class EpisodeFilter(val labelResId: Int) {
    FEATURED(R.string.featured_episodes),
    ALL(R.string.all_episodes)
}
