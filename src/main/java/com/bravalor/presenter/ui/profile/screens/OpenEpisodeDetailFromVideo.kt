/*
 * Opens the detail screen for one captured episode, called the same way as OpenEpisodeDetail with
 * no autoPlay argument. EpisodeItemContent uses it for a video card's preview click.
 */
package com.bravalor.presenter.ui.profile.screens

import android.content.Context

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.episodes.activities.goToEpisodeDetail

internal class OpenEpisodeDetailFromVideo(
    private val context: Context,
    private val episode: EpisodeModel,
    private val navigator: DestinationsNavigator?,
) : () -> Unit {
    override fun invoke() {
        this.context.goToEpisodeDetail(this.episode, this.navigator)
    }
}
