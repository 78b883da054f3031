/*
 * Singleton progress callback that ignores the episode and the progress value and returns Unit.
 */
package com.bravalor.presenter.ui.profile.screens

import com.bravalor.data.datasource.episodes.models.EpisodeModel

internal object NoOpProgressAction : (EpisodeModel, Float) -> Unit {

    override fun invoke(episode: EpisodeModel, progress: Float) = Unit
}
