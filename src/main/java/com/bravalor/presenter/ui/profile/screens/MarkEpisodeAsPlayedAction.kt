/*
 * Binds one episode to onMarkAsPlayed, so a no-argument card callback reports that episode.
 */
package com.bravalor.presenter.ui.profile.screens

import com.bravalor.data.datasource.episodes.models.EpisodeModel

internal class MarkEpisodeAsPlayedAction(
    private val onMarkAsPlayed: (EpisodeModel) -> Unit,
    private val episode: EpisodeModel
) : () -> Unit {
    override fun invoke() {
        onMarkAsPlayed(episode)
    }
}
