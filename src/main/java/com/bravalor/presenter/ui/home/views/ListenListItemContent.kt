/*
 * Renders one row of a lazy episode list. It reads the episode at the row index and passes it to
 * PodcastCoverItem along with access flags and handlers for click, progress and download. Each
 * call gets a composer and a changed bit mask. The row is skipped when the mask shows scope and
 * index unchanged and the composer allows skipping. Every handler works through the view models,
 * navigator and dialog states held as fields.
 */
package com.bravalor.presenter.ui.home.views

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.ui.home.components.PodcastCoverItem
import com.bravalor.presenter.ui.home.viewmodels.HomeViewUiState
import com.bravalor.presenter.ui.home.viewmodels.ListenListViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.PlayingEpisodeState
import kotlinx.coroutines.CoroutineScope

/**
 * One instance holds the list and all that the handlers need, so it serves every index.
 */
internal class ListenListItemContent(
    private val items: List<EpisodeModel>,
    private val uiState: HomeViewUiState,
    private val enableAllFeatureDialog: MutableState<Boolean>,
    private val audioViewModel: AudioViewModel,
    private val audioServiceHandler: AudioServiceHandler,
    private val context: Context,
    private val listenListViewModel: ListenListViewModel,
    private val navigator: DestinationsNavigator,
    private val showPlusDialog: MutableState<Boolean>,
    private val episodeSelected: MutableState<EpisodeModel?>,
    private val coroutineScope: CoroutineScope,
    private val audioEpisodeState: State<PlayingEpisodeState>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C183@8439L26:LazyDsl.kt#428nma")
        // If the caller already set bits for an argument's slot, they are kept. Otherwise the
        // composer is asked, and 0b100 is added when composer.changed reports a change, else 0b10.
        var tmp2 = changed
        when {
            (changed and 0b1110) == 0 -> {
                tmp2 = tmp2 or if (composer.changed(scope)) 0b100 else 0b10
            }
        }
        when {
            (changed and 0b01110000) == 0 -> {
                // Example: with changed 0 and neither argument changed, 0b10 plus 0b010000 makes
                // tmp2 0b010010.
                tmp2 = tmp2 or if (composer.changed(index)) 0b100000 else 0b010000
            }
        }
        // Beyond the two unchanged slots, the skip test needs bit 0b10000000 set and bits
        // 0b1000000 and 0b1000000000 clear, which only changed can supply.
        val dirty = tmp2
        // Neither the scope nor the index changed: skip the item if the composer allows it
        when {
            (dirty and 0b1011011011) == 0b10010010 -> {
                if (composer.skipping) {
                    // This returns before traceEventStart, so no traceEventEnd is owed on this
                    // path.
                    composer.skipToGroupEnd()
                    return
                }
            }
        }
        when {
            isTraceInProgress() -> {
                traceEventStart(-1091073711, dirty, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:183)")
            }
        }
        val episode = items[index]
        // An episode is accessible when it is unlocked or public. With no user profile, both the
        // login and premium flags are false.
        val isAccessible = episode.isUnlocked || episode.isPublic
        val isLoggedIn = uiState.userProfile != null
        val hasPremiumAccess = uiState.userProfile?.hasPremiumAccess() == true
        val onPlay = playEpisode(audioViewModel, episode, context)
        val onOpen = openEpisodePage(
            listenListViewModel, episode, context, navigator, showPlusDialog, episodeSelected
        )
        val onDetails = viewEpisodeDetails(context)
        // The locked-click handler is stored in the composition and rebuilt only when
        // enableAllFeatureDialog changes or nothing is stored yet. The other handlers are built
        // again on every call.
        composer.startReplaceableGroup(1291853392)
        val dialogChanged = composer.changed(enableAllFeatureDialog)
        var onLockedClick = composer.rememberedValue()
        if (dialogChanged || onLockedClick == Composer.Empty) {
            onLockedClick = viewLockedEpisode(enableAllFeatureDialog)
            composer.updateRememberedValue(onLockedClick)
        }
        @Suppress("UNCHECKED_CAST")
        val onLocked = onLockedClick as () -> Unit
        composer.endReplaceableGroup()
        PodcastCoverItem(
            episode, isAccessible, isLoggedIn, hasPremiumAccess, false, onPlay, onOpen, onDetails, onLocked,
            onBookmarkClick(coroutineScope, listenListViewModel, episode, audioViewModel),
            { ep: EpisodeModel, progress: Float ->
                listenListViewModel.updateAudioProgress(ep.id, progress)
            },
            {
                // The callback reads audioEpisodeState when it fires, so it compares against the
                // episode playing at that moment.
                listenListViewModel.download(episode) { downloaded: EpisodeModel ->
                    // Only the episode that is currently playing reports its download state to the player
                    if (audioEpisodeState.value.currentEpisode?.id == downloaded.id) {
                        audioViewModel.updateEpisodeDownloadState(downloaded.downloadState, downloaded.workId)
                    }
                }
            },
            true, audioViewModel, audioServiceHandler, composer, 8, 37248, 16
        )
        when {
            isTraceInProgress() -> {
                traceEventEnd()
            }
        }
    }
}
