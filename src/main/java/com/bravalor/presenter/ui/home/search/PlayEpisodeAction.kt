/*
 * Binds an episode and a context so that a no-argument click handler can start that episode's
 * playback on AudioViewModel.
 */
package com.bravalor.presenter.ui.home.search

import android.content.Context
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel

class PlayEpisodeAction(
    private val audioViewModel: AudioViewModel,
    private val episode: EpisodeModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // cached is always false for this call.
        audioViewModel.play(episode, context, cached = false)
    }
}
