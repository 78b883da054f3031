/*
 * Turns a position into a key by passing the position and its item to the supplied key function. A
 * position outside items throws.
 */
package com.bravalor.presenter.ui.home.views

import com.bravalor.data.datasource.episodes.models.EpisodeModel

internal class ListenListItemKey(
    private val key: (position: Int, item: EpisodeModel) -> Any?,
    private val items: List<EpisodeModel>,
) : (Int) -> Any? {
    override fun invoke(position: Int): Any? {
        return key(position, items[position])
    }
}
