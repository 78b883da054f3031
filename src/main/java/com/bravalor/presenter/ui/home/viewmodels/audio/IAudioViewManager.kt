/*
 * Declares the view-state actions, and markAsFinished has an empty default body.
 */
package com.bravalor.presenter.ui.home.viewmodels.audio

import com.bravalor.data.datasource.episodes.models.EpisodeModel

interface IAudioViewManager {
    fun toggleAudioPlayed(episodeModel: EpisodeModel)
    fun markAsFinished() {}

    fun userSessionObserver()
}
