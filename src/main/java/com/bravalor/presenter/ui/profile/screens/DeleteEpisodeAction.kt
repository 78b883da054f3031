/*
 * Binds one episode to onRemove as a no-argument action, so invoking it passes that episode to the
 * callback.
 */
package com.bravalor.presenter.ui.profile.screens

import com.bravalor.data.datasource.episodes.models.EpisodeModel

internal class DeleteEpisodeAction(
    private val onRemove: (EpisodeModel) -> Unit,
    private val episode: EpisodeModel
) : () -> Unit {
    override fun invoke() {
        onRemove(episode)
    }
}
