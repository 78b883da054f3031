package com.bravalor.presenter.ui.episodes.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.NavOptionsBuilder
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.destinations.ListenEpisodeDetailDestination
import com.bravalor.presenter.ui.destinations.WatchEpisodeDetailDestination

/**
 * With a navigator, navigation stays in the Compose graph; without one, a separate
 * EpisodeDetailActivity is started.
 */
fun Context.goToEpisodeDetail(
    episodeModel: EpisodeModel,
    navigator: DestinationsNavigator? = null,
    isAudioDownloaded: Boolean? = false,
    autoPlay: Boolean? = false,
    popUpToHome: Boolean? = true
) {
    if (navigator != null) {
        // Single-top avoids stacking a duplicate of the current destination; popUpTo("home") pops
        // entries above home, keeping home itself.
        val navOptionsBuilder: NavOptionsBuilder.() -> Unit = {
            launchSingleTop = true
            if (popUpToHome == true) {
                // A null popUpToHome counts as false here, unlike its default of true.
                popUpTo("home")
            }
        }
        // Only AUDIO and VIDEO navigate; other media types do nothing.
        when (episodeModel.mediaType) {
            EpisodeModel.MediaType.AUDIO -> {
                navigator.navigate(
                    direction = ListenEpisodeDetailDestination(
                        autoPlay = autoPlay ?: false,
                        episode = episodeModel,
                        isAudioDownloaded = isAudioDownloaded ?: false
                    ),
                    onlyIfResumed = false,
                    builder = navOptionsBuilder

                )
            }
            // This route does not use autoPlay or isAudioDownloaded.
            EpisodeModel.MediaType.VIDEO -> {
                navigator.navigate(
                    direction = WatchEpisodeDetailDestination(
                        episodeModel = episodeModel
                    ),
                    onlyIfResumed = false,
                    builder = navOptionsBuilder
                )
            }
            else -> {}
        }
    } else {
        // This route does not use isAudioDownloaded or popUpToHome.
        val intent = Intent(this, EpisodeDetailActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        val data = Bundle()
        data.putParcelable("episode", episodeModel)
        data.putBoolean("episode_autoplay", autoPlay ?: false)
        intent.putExtra("data", data)
        this.startActivity(intent)
    }
}
