/*
 * Draws the home screen's bottom bar: an animated sticky player, a divider, and a row holding
 * Watch and Listen tabs around a central play/pause button. Listen-list state supplies the
 * episodes the play button can start, and audio view-model state supplies the player's visibility
 * and the current episode. The play state comes from the audio service handler into a local flag,
 * which is re-read whenever the episode state changes and set at once on each tap. Tab choices go
 * to the caller through onMediaChanged, and the highlight itself follows listenEnable.
 */
package com.bravalor.presenter.ui.home.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bravalor.network.entities.UserProfile
import com.bravalor.presenter.R
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.ui.home.viewmodels.ListenListViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.advancedShadow
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.widget.audio.BottomStickyPlayer
import com.bravalor.presenter.utils.nonScaledSp

@Composable
fun HomeBottomBar(
    userProfile: UserProfile?,
    onPlayerClick: () -> Unit = {},
    audioViewModel: AudioViewModel,
    listenListViewModel: ListenListViewModel,
    listenEnable: Boolean?,
    audioServiceHandler: AudioServiceHandler,
    onMediaChanged: (Boolean) -> Unit = {},
) {
    // Both flows are collected with lifecycle awareness, so updates stop arriving while the host
    // lifecycle is below its active state.
    val uiState = listenListViewModel.uiState.collectAsStateWithLifecycle()
    val episodeState = audioViewModel.episodeState.collectAsStateWithLifecycle()
    var showListen by rememberSaveable {
        mutableStateOf(false)
    }
    val context = LocalContext.current
    // Runs on every recomposition, so the caller's listenEnable overrides whatever a tab tap
    // stored; a null value counts as Watch.
    showListen = listenEnable ?: false
    // Starts from the handler's state when first composed, and is kept in Compose state so the
    // floating button redraws when it flips.
    var isPlaying by remember {
        mutableStateOf(audioServiceHandler.isPlaying())
    }
    // Keyed on the whole episode state, so any change to it (a new episode, or the player showing
    // or hiding) re-reads the handler's real playing state.
    LaunchedEffect(key1 = episodeState.value) {
        isPlaying = audioServiceHandler.isPlaying()
    }
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        // The sticky player slides in and out only as showPlayer changes; the divider and tab row
        // below stay in place.
        AnimatedVisibility(visible = episodeState.value.showPlayer) {
            BottomStickyPlayer(
                onPlayerClick = onPlayerClick,
                audioServiceHandler = audioServiceHandler,
            )
        }
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            color = magenta
        )

        Row(
            modifier = Modifier
            .fillMaxWidth()
            .background(background),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top,

        ) {
            // Sets the local highlight to Watch before reporting false to the caller.
            TextButton(
                onClick = {
                    showListen = false
                    onMediaChanged(false)
                }
            ) {
               // The icon and label turn magenta for the active tab and white otherwise; the
               // Listen tab uses the opposite test.
               Icon(
                   imageVector = ImageVector.vectorResource(id = R.drawable.video),
                   contentDescription = "video",
                   modifier = Modifier
                       .padding(end = 5.dp)
                       .size(18.dp),
                   tint = if (!showListen) magenta else Color.White
               )
                Text(
                    text = "Watch",
                    style = BravaLorTypography.subheadline.copy(color = if (!showListen) magenta else Color.White,
                        fontSize = 14.nonScaledSp)
                )
            }
            // Lifted 25dp so the button sits above the tab row, with a magenta glow; the 999dp
            // corner radius makes the shadow fully round.
            PlayFloatingButton(
                modifier = Modifier.offset(y = (-25).dp).advancedShadow(
                    color = magenta,
                    cornersRadius = 999.dp,
                    shadowBlurRadius = 20.dp,
                ),
                onClick = {
                    if (!episodeState.value.showPlayer){
                        // Loads an episode only while no player is shown: a missing tier or a
                        // priority of 0 or below picks the last public episode, and a priority of
                        // 2 picks the last unlocked one.
                        audioViewModel.setMediaItem(
                            if (((userProfile?.tier?.priority) ?: 0) <= 0) {
                                uiState.value.episodes.findLast { model ->model.isPublic() }
                            } else {
                                uiState.value.episodes.findLast { model -> model.isUnlocked() }
                            },
                            context = context,
                        )
                    }
                    if (audioServiceHandler.isPlaying()) {
                        // The lambda handed to pause, and to play below, replays the current
                        // episode through the view model with false as its third argument, and
                        // only when an episode exists.
                        audioServiceHandler.pause {
                            episodeState.value.currentEpisode?.let { audioViewModel.play(it, context, false) }
                        }
                        // The flag changes immediately rather than waiting for the next
                        // episode-state change, so the icon switches on tap.
                        isPlaying = false
                    }else {
                        isPlaying = true
                        audioServiceHandler.play {
                            episodeState.value.currentEpisode?.let { audioViewModel.play(it, context, false) }
                        }
                    }
                },
                isPlaying = isPlaying
            )
            // Mirrors the Watch tab: it selects Listen locally and reports true to the caller.
            TextButton(
                onClick = {
                    showListen = true
                    onMediaChanged(true)
                }
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ear),
                    contentDescription = "listen",
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .size(18.dp),
                    tint = if (showListen) magenta else Color.White
                )

                Text(
                    text = "Listen",
                    style = BravaLorTypography.subheadline.copy(color = if (showListen) magenta else Color.White,
                        fontSize = 14.nonScaledSp)
                )
            }
        }
    }
}
