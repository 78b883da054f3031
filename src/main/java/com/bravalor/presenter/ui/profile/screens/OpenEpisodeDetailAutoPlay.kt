/*
 * Opens the detail screen for one captured episode with autoPlay set to true. EpisodeItemContent
 * wires it to the audio card's click, whereas video cards use detail actions without autoPlay.
 */
package com.bravalor.presenter.ui.profile.screens

import android.content.Context

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.episodes.activities.goToEpisodeDetail

internal class OpenEpisodeDetailAutoPlay(
    private val context: Context,
    private val episode: EpisodeModel,
    private val navigator: DestinationsNavigator?
) : () -> Unit {
    override fun invoke() {
        context.goToEpisodeDetail(
            episodeModel = episode,
            navigator = navigator,
            autoPlay = true
        )
    }
}
