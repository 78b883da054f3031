/*
 * Binds one episode to onRemove, and EpisodeItemContent uses it as the audio card's download
 * action.
 */
package com.bravalor.presenter.ui.profile.screens

import com.bravalor.data.datasource.episodes.models.EpisodeModel

internal class RemoveEpisodeAction(
    private val onRemove: (EpisodeModel) -> Unit,
    private val episode: EpisodeModel
) : () -> Unit {
    override fun invoke() {
        onRemove(episode)
    }
}
