package com.bravalor.presenter.ui.home.search

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.ui.home.components.PodcastCoverItem
import com.bravalor.presenter.ui.home.components.VideoCoverItem
import com.bravalor.presenter.ui.home.viewmodels.HomeScreenState
import com.bravalor.presenter.ui.home.viewmodels.HomeScreenViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Renders one search-result row, choosing the podcast or video cover by the episode's media type.
 */
internal class EpisodeListItemContent(
    private val items: List<EpisodeModel>,
    private val uiState: HomeScreenState,
    private val enableAllFeatureDialog: MutableState<Boolean>,
    private val audioViewModel: AudioViewModel,
    private val audioServiceHandler: AudioServiceHandler,
    private val context: Context,
    private val homeScreenViewModel: HomeScreenViewModel,
    private val navigator: DestinationsNavigator,
    private val showPlusDialog: MutableState<Boolean>,
    private val episodeSelected: MutableState<EpisodeModel?>,
    private val coroutineScope: CoroutineScope
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws IndexOutOfBoundsException when index is outside 0 until items.size.
        val episodeId = items[index]
        // Every media type other than Audio falls through to the video cover.
        when (episodeId.mediaType) {
            EpisodeModel.MediaType.Audio -> {
                // A public episode counts as unlocked even if the user has not unlocked it.
                val isUnlocked = episodeId.isUnlocked || episodeId.isPublic
                val isLoggedIn = uiState.userProfile != null
                val userProfile = uiState.userProfile
                // A missing profile counts as plus-locked, so logged-out users see the locked
                // state.
                val isPlusLocked = userProfile == null || !userProfile.hasPremiumAccess()

                val onPlayClick = EpisodePlayAction(audioViewModel, episodeId, context)
                val onEpisodeClick = EpisodeOpenAction(
                    homeScreenViewModel, episodeId, context,
                    navigator, showPlusDialog, episodeSelected
                )
                val onContextClick = EpisodeContextAction(context)
                // Keyed on the dialog state so the action is rebuilt only when a different
                // MutableState is passed. The other actions are recreated on every recomposition.
                val onEnableAllFeatures = remember(enableAllFeatureDialog) {
                    EnableAllFeatureDialogAction(enableAllFeatureDialog)
                }
                PodcastCoverItem(
                    episode = episodeId, isUnlocked = isUnlocked, isLoggedIn = isLoggedIn,
                    isPlusLocked = isPlusLocked,

                    onPlayClick = onPlayClick,
                    onEpisodeClick = onEpisodeClick,
                    onContextClick = onContextClick,
                    onEnableAllFeatures = onEnableAllFeatures,
                    onLaunchClick = EpisodeLaunchAction(coroutineScope, homeScreenViewModel, episodeId),
                    onQueryChange = EpisodeQueryAction(homeScreenViewModel),
                    onFavoriteClick = EpisodeFavoriteAction(homeScreenViewModel, episodeId, audioViewModel),

                    enableAudioInteraction = true,
                    audioViewModel = audioViewModel,
                    audioServiceHandler = audioServiceHandler,
                )
            }
            else -> {
                val isUnlocked = episodeId.isUnlocked || episodeId.isPublic
                val isLoggedIn = uiState.userProfile != null
                val userProfile = uiState.userProfile

                VideoCoverItem(
                    episode = episodeId, isLoggedIn = isLoggedIn,
                    hasPremiumAccess = userProfile != null && userProfile.hasPremiumAccess(),
                    isUnlocked = isUnlocked,

                    onPlayClick = EpisodeVideoPlayAction(homeScreenViewModel, episodeId, audioViewModel),

                    onContextClick = EpisodeVideoContextAction(context),
                    onEpisodeClick = EpisodeVideoOpenAction(episodeId, context, navigator, showPlusDialog, episodeSelected),
                    onUpgradeClick = EpisodeVideoUpgradeAction(context, episodeId, navigator),
                )
            }
        }
    }
}
