/*
 * Opens the detail screen for one captured episode through the context's goToEpisodeDetail
 * extension. It passes the navigator, which may be null, and leaves autoPlay at the extension's
 * default.
 */
package com.bravalor.presenter.ui.profile.screens

import android.content.Context

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.episodes.activities.goToEpisodeDetail

internal class OpenEpisodeDetail(
    private val context: Context,
    private val episode: EpisodeModel,
    private val navigator: DestinationsNavigator?,
) : () -> Unit {
    override fun invoke() {
        this.context.goToEpisodeDetail(this.episode, this.navigator)
    }
}
