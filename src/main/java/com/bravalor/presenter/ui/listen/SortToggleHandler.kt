/*
 * Reacts to a sort-direction toggle by storing the direction and then moving playback through the
 * view model. Online with no loaded episode list, it passes the current episode id to
 * getNextAndPrevious in the first id slot for ascending or the second for descending, with the
 * category id falling back to 0. Online with a list already loaded, it delegates to
 * changeAudioSelected. Offline, it only pops the back stack. All state is read from the given
 * Compose states at call time.
 */
package com.bravalor.presenter.ui.listen

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.PlayerState
import com.bravalor.presenter.ui.home.viewmodels.audio.PlayingEpisodeState
import com.bravalor.presenter.utils.network.ConnectivityObserver.NetworkStatus

internal class SortToggleHandler(
    private val audioViewModel: AudioViewModel,
    private val context: Context,
    private val navigator: DestinationsNavigator?,
    private val isAscending: MutableState<Boolean>,
    private val connectionStatus: State<NetworkStatus>,
    private val playerState: State<PlayerState>,
    private val audioEpisodeState: State<PlayingEpisodeState>
) : (Boolean) -> Unit {
    override fun invoke(state: Boolean) {
        // The direction is stored before any branch, so it is kept even when offline.
        isAscending.value = state
        if (connectionStatus.value == NetworkStatus.Available) {
            if (playerState.value.episodesResponse == null) {
                // No loaded episode list: fetch the neighbour in the chosen direction
                if (isAscending.value) {
                    audioViewModel.getNextAndPrevious(
                        audioEpisodeState.value.currentEpisode?.id,
                        null,
                        audioEpisodeState.value.currentEpisode?.category?.id ?: 0,
                        context
                    )
                } else {
                    audioViewModel.getNextAndPrevious(
                        null,
                        audioEpisodeState.value.currentEpisode?.id,
                        audioEpisodeState.value.currentEpisode?.category?.id ?: 0,
                        context
                    )
                }
            } else {
                // The first argument is the negation of isAscending, so true is passed when
                // sorting descending.
                audioViewModel.changeAudioSelected(
                    !isAscending.value,
                    context,
                    audioEpisodeState.value.currentEpisode
                )
            }
        } else {
            navigator?.popBackStack()
        }
    }
}
