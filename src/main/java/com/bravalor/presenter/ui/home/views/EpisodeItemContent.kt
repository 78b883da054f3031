/*
 * Renders one row of a lazy episode list by driving the Compose runtime directly. It folds the
 * scope and index change state into bit flags and skips when the composer allows it. Otherwise it
 * casts the item to an episode and draws a VideoCoverItem. The enable-all-features action is the
 * only callback remembered across passes, and the rest are rebuilt each time. The actions write
 * the shared dialog and selected-episode holders, and the screen reacts to those writes.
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
import com.bravalor.presenter.ui.home.components.VideoCoverItem
import com.bravalor.presenter.ui.home.viewmodels.VideoState
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel
import com.bravalor.presenter.ui.home.viewmodels.WatchListUiState
import com.bravalor.presenter.ui.home.viewmodels.WatchListViewModel

class EpisodeItemContent(
    private val items: List<Any?>,
    private val uiState: WatchListUiState,
    private val enableAllFeatureDialog: MutableState<Boolean>,
    private val watchListViewModel: WatchListViewModel,
    private val videoViewModel: VideoViewModel,
    private val videoState: State<VideoState>,
    private val context: Context,
    private val navigator: DestinationsNavigator,
    private val showPlusDialog: MutableState<Boolean>,
    private val episodeSelected: MutableState<EpisodeModel?>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    /**
     * Called by the lazy list for each index with its item scope; changed carries incoming change
     * bits for the scope and the index.
     */
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C183@8439L26:LazyDsl.kt#428nma")
        // When the scope's bits under mask 14 are unset, the composer is asked, and 4 is set if
        // the scope changed or 2 if it did not; bits that are already set are kept as they are.
        val changed1 = if ((changed and 14) == 0) {
            changed or if (composer.changed(itemScope)) 4 else 2
        } else changed

        // The index gets the same treatment in the next bit field, mask 112, with 32 for changed
        // and 16 for unchanged.
        val changed2 = if ((changed and 112) == 0) {
            changed1 or if (composer.changed(index)) 32 else 16
        } else changed1

        // Skip when neither the scope nor the index changed
        if ((changed2 and 731) != 146 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1091073711,
                    changed2,
                    -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:183)"
                )
            }

            // Every item must be a non-null EpisodeModel, or this cast throws.
            val episode = items[index] as EpisodeModel
            // The cover counts as accessible if the episode is unlocked or public; a null profile
            // makes both hasProfile and hasPremiumAccess false.
            val isAvailable = episode.isUnlocked || episode.isPublic
            val hasProfile = uiState.userProfile != null
            val hasPremiumAccess = uiState.userProfile?.hasPremiumAccess() == true

            // The group keeps the remembered action's slot aligned across passes; the action is
            // rebuilt only when the dialog holder changed or nothing was stored yet.
            composer.startReplaceableGroup(1806751769)
            val enableAllFeatureDialogChanged = composer.changed(enableAllFeatureDialog)
            var enableAllFeatureAction = composer.rememberedValue()
            if (enableAllFeatureDialogChanged || enableAllFeatureAction === Composer.Empty) {
                enableAllFeatureAction = ShowEnableAllFeatureDialogAction(
                    enableAllFeatureDialog = enableAllFeatureDialog
                )
                composer.updateRememberedValue(enableAllFeatureAction)
            }
            composer.endReplaceableGroup()

            // The download, subscription, click and like actions are new objects on every pass,
            // and the like callback opens the detail screen with no lock check, unlike
            // onEpisodeClick.
            VideoCoverItem(
                video = episode,
                userLogged = hasProfile,
                hasPremiumAccess = hasPremiumAccess,
                hasAccessState = isAvailable,
                onDownload = DownloadEpisodeAction(
                    watchListViewModel = watchListViewModel,
                    episode = episode,
                    videoViewModel = videoViewModel,
                    videoState = videoState
                ),
                onEnableAllFeature = enableAllFeatureAction as () -> Unit,
                onOpenSubscriptions = OpenSubscriptionsAction(context),
                onEpisodeClick = EpisodeClickAction(
                    episode = episode,
                    context = context,
                    navigator = navigator,
                    showPlusDialog = showPlusDialog,
                    episodeSelected = episodeSelected
                ),
                onLikeClick = OpenEpisodeDetailAction(
                    context = context,
                    episode = episode,
                    navigator = navigator
                ),
                composer = composer,
                changed = 8,
                default = 0
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping leaves this row's previously emitted UI in place.
            composer.skipToGroupEnd()
        }
    }
}
