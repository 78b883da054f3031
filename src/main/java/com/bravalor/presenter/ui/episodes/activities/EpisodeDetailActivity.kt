/*
 * Routes to an episode detail screen, and hosts that screen in its own activity when no navigator
 * is available. goToEpisodeDetail either pushes a Compose destination chosen by media type, or
 * starts EpisodeDetailActivity with the episode and an autoplay flag in a nested data bundle. The
 * activity reads that bundle back, picks the listen or watch screen, and hands it injected helpers
 * and Hilt view models. It closes on token expiry while resumed, and exposes itself through a
 * companion reference until destroyed.
 */
package com.bravalor.presenter.ui.episodes.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.NavOptionsBuilder
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.destinations.ListenEpisodeDetailDestination
import com.bravalor.presenter.ui.destinations.WatchEpisodeDetailDestination
import android.os.Build
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bravalor.data.base.TokensExpirationsHandler
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.service.deeplink.DeepLink
import com.bravalor.presenter.ui.episodes.screens.ListenEpisodeDetail
import com.bravalor.presenter.ui.episodes.screens.WatchEpisodeDetail
import com.bravalor.presenter.ui.episodes.viewmodels.EpisodeDetailViewModel
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.home.viewmodels.video.EpisodeSessionUrlInterceptor
import com.bravalor.presenter.ui.theme.BravaLorTheme
import com.bravalor.presenter.ui.theme.background
import com.bravalor.utilities.AppState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Nullable flags are coalesced to false where they are used, so passing null for autoPlay or
 * isAudioDownloaded acts like false; popUpToHome only counts when it is exactly true.
 */
fun Context.goToEpisodeDetail(
    episodeModel: EpisodeModel,
    navigator: DestinationsNavigator? = null,
    isAudioDownloaded: Boolean? = false,
    autoPlay: Boolean? = false,
    popUpToHome: Boolean? = true
) {
    if (navigator != null) {
        // Shared by both destinations: single-top avoids stacking a second copy of the same
        // destination on top of itself, and popUpTo home removes entries above the home route
        // before pushing.
        val navOptionsBuilder: NavOptionsBuilder.() -> Unit = {
            launchSingleTop = true
            if (popUpToHome == true) {
                popUpTo("home")
            }
        }
        // Only AUDIO and VIDEO navigate; any other media type makes the call do nothing.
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
        // Without a navigator, isAudioDownloaded and popUpToHome are not sent; the activity takes
        // the downloaded state from episode.downloaded instead. For example, autoPlay = null puts
        // false under episode_autoplay.
        val intent = Intent(this, EpisodeDetailActivity::class.java)
        // If an EpisodeDetailActivity is already at the top of the task, the intent is delivered
        // to that instance instead of creating a new one.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        val data = Bundle()
        data.putParcelable("episode", episodeModel)
        data.putBoolean("episode_autoplay", autoPlay ?: false)
        intent.putExtra("data", data)
        this.startActivity(intent)
    }
}

@AndroidEntryPoint
class EpisodeDetailActivity : Hilt_EpisodeDetailActivity() {

    companion object {
        /**
         * Holds the instance assigned in onCreate; onDestroy sets it back to null.
         */
        var me: EpisodeDetailActivity? = null
    }

    @Inject
    lateinit var appState: AppState

    @Inject
    lateinit var audioServiceHandler: AudioServiceHandler

    @Inject
    lateinit var deepLink: DeepLink

    @Inject
    lateinit var episodeSessionUrlInterceptor: EpisodeSessionUrlInterceptor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Close the screen once the session tokens have expired.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                TokensExpirationsHandler
                    .tokensAreExpired
                    .collect { tokensExpired ->
                        if (tokensExpired) finish()
                    }
            }
        }

        me = this
        // These keys must match those written in goToEpisodeDetail; a missing bundle leaves
        // episode null and autoPlay false.
        val extras = intent.getBundleExtra("data")
        val episode =
            extras?.let {
                // API 33 and later use the typed lookup; older versions use the untyped call with
                // a safe cast, so a value of another type yields null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable("episode", EpisodeModel::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelable("episode") as? EpisodeModel
                }
            }

        val autoPlay = extras?.getBoolean("episode_autoplay") ?: false
        val isAudioDownloaded = episode?.downloaded ?: false

        setContent {
            val audioViewModel: AudioViewModel = hiltViewModel()
            val videoViewModel: VideoViewModel = hiltViewModel<VideoViewModel>()
            // Created inside setContent, so they come from the activity's ViewModel store and
            // survive recomposition.
            val episodeDetailViewModel: EpisodeDetailViewModel = hiltViewModel()

            BravaLorTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = background
                ) {
                    // Anything that is not AUDIO, including a null episode, falls through to the
                    // watch screen, which then receives a possibly null model.
                    if (episode?.mediaType == EpisodeModel.MediaType.AUDIO) {
                        ListenEpisodeDetail(
                            autoPlay,
                            null,
                            episode,
                            isAudioDownloaded,
                            audioViewModel,
                            episodeDetailViewModel,
                            onBack = {
                                finish()
                            },
                            appState = appState,
                            audioServiceHandler = audioServiceHandler,
                            deepLink = deepLink
                        )
                    } else {
                        WatchEpisodeDetail(
                            model = episode,
                            audioViewModel = audioViewModel,
                            videoViewModel = videoViewModel,
                            audioServiceHandler = audioServiceHandler,
                            appState = appState,
                            episodeSessionUrlInterceptor = episodeSessionUrlInterceptor,
                            deepLink = deepLink
                        )
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        me = null
        super.onDestroy()
    }
}
