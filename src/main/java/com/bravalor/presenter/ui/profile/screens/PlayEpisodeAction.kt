package com.bravalor.presenter.ui.profile.screens

import android.content.Context

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel

/**
 * Starts playback of one fixed episode as an argument-free click callback.
 */
internal class PlayEpisodeAction(
    private val audioViewModel: AudioViewModel,
    private val episode: EpisodeModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // autoPlay = true makes loading the item also begin playback; a download plays from its
        // file.
        audioViewModel.setMediaItem(
            episodeModel = episode,
            cached = true,
            autoPlay = true,
            context = context
        )
    }
}
