/*
 * Every position gets the content type null, so all rows share one type. A position outside items
 * throws.
 */
package com.bravalor.presenter.ui.home.views

import com.bravalor.data.datasource.episodes.models.EpisodeModel

internal class ListenListItemContentType(
    private val items: List<EpisodeModel>,
) : (Int) -> Any? {
    override fun invoke(needItem: Int): Any? {
        items[needItem]
        return null
    }
}
