/*
 * Builds one row of an episode list for a lazy list: audio episodes get a podcast card, and all
 * other media types get a video card. Shared state and dependencies are captured once in the
 * constructor, and invoke is called per item index. Each card is wired with small action objects
 * built from the view models, context, navigator and the shared dialog and selection states, so
 * row interactions act on state owned outside the row.
 */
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

internal class EpisodeListItemContent(
    private val items: List<EpisodeModel>,
    private val uiState: HomeScreenState,
    private val enableAllFeatureDialog: MutableState<Boolean>,
    private val audioViewModel: AudioViewModel,
    private val audioServiceHandler: AudioServiceHandler,
    private val context: Context,
    private val homeScreenViewModel: HomeScreenViewModel,
    private val navigator: DestinationsNavigator?,
    private val showPlusDialog: MutableState<Boolean>,
    private val episodeSelected: MutableState<EpisodeModel?>,
    private val coroutineScope: CoroutineScope
) {
    /**
     * Reads items[index] directly, so index must be within the list; an out-of-range value throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val episodeId = items[index]
        // Only AUDIO selects the podcast card; every other media type falls to the else branch.
        when (episodeId.mediaType) {
            EpisodeModel.MediaType.AUDIO -> {
                // An episode counts as accessible when it is unlocked or public, so a public
                // episode that is locked still gets hasAccess true.
                val isUnlocked = episodeId.isUnlocked() || episodeId.isPublic()
                val isLoggedIn = uiState.userProfile != null
                val userProfile = uiState.userProfile
                // Locked when signed out or lacking premium; it is negated below, so
                // userHasAccessPremium is true only for a signed-in premium user.
                val isPlusLocked = userProfile == null || !userProfile.hasPremiumAccess()

                val onPlayClick = PlayEpisodeAction(audioViewModel, episodeId, context)
                val onEpisodeClick = FetchEpisodeAndOpenAction(
                    homeScreenViewModel, episodeId, context,
                    navigator, showPlusDialog, episodeSelected
                )
                val onContextClick = OpenSubscriptionsAction(context)
                // Keyed on the dialog state, this action survives recomposition and is rebuilt
                // only when a different MutableState arrives, unlike the other actions, which are
                // recreated each time.
                val onEnableAllFeatures = remember(enableAllFeatureDialog) {
                    EnableAllFeatureDialogAction(enableAllFeatureDialog)
                }
                PodcastCoverItem(
                    episodeModel = episodeId, hasAccess = isUnlocked, userLoggedIn = isLoggedIn,
                    userHasAccessPremium = !isPlusLocked,

                    onPlay = onPlayClick,
                    onCardClicked = onEpisodeClick,
                    onJoinNow = onContextClick,
                    onAccessAllRequired = onEnableAllFeatures,
                    onMarkAsPlayed = DebouncedMarkPlayedAction(coroutineScope, homeScreenViewModel, episodeId),
                    onAudioProgress = UpdateAudioProgressAction(homeScreenViewModel),
                    onDownload = DownloadEpisodeAction(homeScreenViewModel, episodeId, audioViewModel),

                    isVisibleBottomProgressBar = true,
                    audioViewModel = audioViewModel,
                    audioServiceHandler = audioServiceHandler,
                )
            }
            else -> {
                // Same access and login rules as the audio branch; premium is computed directly,
                // giving the same value as the negated lock flag.
                val isUnlocked = episodeId.isUnlocked() || episodeId.isPublic()
                val isLoggedIn = uiState.userProfile != null
                val userProfile = uiState.userProfile

                VideoCoverItem(
                    model = episodeId, userLoggedIn = isLoggedIn,
                    userHasPremiumAccess = userProfile != null && userProfile.hasPremiumAccess(),
                    hasAccess = isUnlocked,

                    onDownload = DownloadEpisodeAltAction(homeScreenViewModel, episodeId, audioViewModel),

                    onJoinNow = OpenSubscriptionsAltAction(context),
                    onCardClicked = EpisodeClickAction(episodeId, context, navigator, showPlusDialog, episodeSelected),
                    onPreviewClicked = GoToEpisodeDetailAction(context, episodeId, navigator),
                )
            }
        }
    }
}
