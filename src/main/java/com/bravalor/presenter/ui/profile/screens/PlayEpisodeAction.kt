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
        // startPlay = true makes loading the item also begin playback.
        audioViewModel.setMediaItem(
            episode = episode,
            startPlay = true,
            context = context
        )
    }
}
