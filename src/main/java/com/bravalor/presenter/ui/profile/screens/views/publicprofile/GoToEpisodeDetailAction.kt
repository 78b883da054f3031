/*
 * Wraps navigation to one episode's detail screen as a no-argument function object, so it can be
 * passed wherever a () -> Unit click handler is expected.
 */
package com.bravalor.presenter.ui.profile.screens.views.publicprofile

import android.content.Context
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.episodes.activities.goToEpisodeDetail

internal class GoToEpisodeDetailAction(
    private val context: Context,
    private val episode: EpisodeModel,
) : () -> Unit {
    override fun invoke() {
        context.goToEpisodeDetail(episode)
    }
}
