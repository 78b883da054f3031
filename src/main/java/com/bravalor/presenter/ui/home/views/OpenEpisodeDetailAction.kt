/*
 * Wraps navigation to an episode's detail screen as a no-argument callback with no lock or price
 * check, unlike EpisodeClickAction; EpisodeItemContent uses it for the like tap.
 */
package com.bravalor.presenter.ui.home.views

import android.content.Context

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.episodes.activities.goToEpisodeDetail

internal class OpenEpisodeDetailAction(
    private val context: Context,
    private val episode: EpisodeModel,
    private val navigator: DestinationsNavigator,
) : () -> Unit {
    override fun invoke() {
        context.goToEpisodeDetail(episode, navigator)
    }
}
