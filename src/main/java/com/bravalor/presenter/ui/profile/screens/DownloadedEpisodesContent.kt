/*
 * Shows the list of downloaded episodes and connects the shared screen state to DownloadedList. A
 * remove request only writes the chosen episode into removeThisEpisode. Mark-as-played goes to
 * MyDownloadsViewModel through debouncers that run on the given coroutine scope. The page is read
 * only when the debounced call runs.
 */
package com.bravalor.presenter.ui.profile.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.profile.screens.views.DownloadsPage
import com.bravalor.presenter.ui.profile.viewmodels.MyDownloadsScreenState
import com.bravalor.presenter.ui.profile.viewmodels.MyDownloadsViewModel
import com.bravalor.utilities.debounce

import kotlinx.coroutines.CoroutineScope

internal class DownloadedEpisodesContent(
    private val episodes: List<EpisodeModel>,
    private val audioViewModel: AudioViewModel,
    private val audioServiceHandler: AudioServiceHandler,
    private val navigator: DestinationsNavigator,
    private val uiState: State<MyDownloadsScreenState>,
    private val removeThisEpisode: MutableState<EpisodeModel?>,
    private val coroutineScope: CoroutineScope,
    private val myDownloadsViewModel: MyDownloadsViewModel,
    private val pageSelected: MutableState<DownloadsPage>
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // Remembered so the same lambda instance is passed to DownloadedList on every
        // recomposition.
        val onRemoveEpisode = remember {
            { episode: EpisodeModel -> removeThisEpisode.value = episode }
        }
        // Both flags come from userProfile. The first is true whenever a profile exists. The
        // second is true only when that profile has premium access. A null profile gives false for
        // both.
        DownloadedList(
            episodes,
            audioViewModel,
            audioServiceHandler,
            navigator,
            uiState.value.userProfile != null,
            uiState.value.userProfile?.hasPremiumAccess() == true,
            onRemoveEpisode,
            remember {
                // Marking as played runs through one debouncer per episode: repeated taps on an
                // episode collapse, and a tap on another episode doesn't cancel its pending mark.
                val debouncers = mutableMapOf<String, (EpisodeModel) -> Unit>()
                // The map lives inside the remembered block, so it survives recompositions.
                // getOrPut adds one entry for each distinct episode id. For example, taps on A, A,
                // B create two debouncers, and the second tap on A reuses the first one.
                val markAsPlayed: (EpisodeModel) -> Unit = { episode ->
                    debouncers.getOrPut(episode.id) {
                        // pageSelected.value is read inside the action, when the debounced call
                        // fires. If the page changes between the tap and that moment, the new page
                        // is passed.
                        debounce<EpisodeModel>(coroutineScope = coroutineScope) { tapped ->
                            myDownloadsViewModel.markAsPlayedEpisode(
                                tapped,
                                pageSelected.value
                            )
                        }
                    }.invoke(episode)
                }
                markAsPlayed
            }
        )
    }
}
