/*
 * Responds to a direction change in the sticky player by storing the new ascending flag and then
 * choosing how to move. With a network available, it asks the audio view model for neighbouring
 * episodes if no episodes response is loaded yet. Otherwise it changes the selected audio using
 * the loaded response. Without a network, it pops the back stack.
 */
package com.bravalor.presenter.ui.listen

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.PlayerState
import com.bravalor.presenter.ui.home.viewmodels.audio.PlayingEpisodeState
import com.bravalor.presenter.utils.network.ConnectivityObserver

internal class StickyPlayerEpisodeChangeAction(
    private val audioViewModel: AudioViewModel,
    private val context: Context,
    private val navigator: DestinationsNavigator?,
    private val isAscending: MutableState<Boolean>,
    private val connectionStatus: State<ConnectivityObserver.NetworkStatus>,
    private val playerState: State<PlayerState>,
    private val audioEpisodeState: State<PlayingEpisodeState>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // This is stored first so that the branches below read the new value and not the previous
        // one.
        isAscending.value = value

        if (connectionStatus.value == ConnectivityObserver.NetworkStatus.Available) {
            if (playerState.value.episodesResponse == null) {
                if (isAscending.value) {
                    // Ascending passes the current episode id as the second argument and null as
                    // the first, and descending swaps them. A missing episode or category sends 0
                    // as the category id.
                    audioViewModel.getNextAndPrevious(
                        null,
                        audioEpisodeState.value.currentEpisode?.id,
                        audioEpisodeState.value.currentEpisode?.category?.id ?: 0,
                        context
                    )
                } else {
                    audioViewModel.getNextAndPrevious(
                        audioEpisodeState.value.currentEpisode?.id,
                        null,
                        audioEpisodeState.value.currentEpisode?.category?.id ?: 0,
                        context
                    )
                }
            } else {
                audioViewModel.changeAudioSelected(
                    isAscending.value,
                    context,
                    audioEpisodeState.value.currentEpisode
                )
            }
        } else {
            navigator?.popBackStack()
        }
    }
}
