/*
 * Shows a sleep-timer picker for audio playback and keeps the player's timer in step with it. Taps
 * on a row, the fade switch or Clear only change StickyPlayerViewModel's state. A LaunchedEffect
 * watches the chosen row and the fade flag in that state, and turns each change into a timer entry
 * that it hands to AudioViewModel. Nothing here calls AudioViewModel directly from a click, so the
 * state flow is the single path from user input to the running timer.
 */
package com.bravalor.presenter.ui.listen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.listen.model.timerList
import com.bravalor.presenter.ui.listen.composables.TimerOption
import com.bravalor.presenter.ui.listen.viewmodels.StickyPlayerViewModel
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.black
import com.bravalor.presenter.ui.theme.gray4
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.widget.SingleClickIconButton
import com.bravalor.presenter.utils.getNonScaledSp
import kotlinx.coroutines.flow.drop

/**
 * The navigator is nullable with a null default, so the back button does nothing when no navigator
 * is passed in. Both view models must be supplied by the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
@StickyPlayerNavGraph
fun SleepTimerScreen(
    navigator: DestinationsNavigator? = null,
    viewModel: StickyPlayerViewModel,
    audioViewModel: AudioViewModel
) {

    // Because this is a delegated State, each read of state inside the snapshotFlow lambda sees
    // the latest value, so the flow below reacts to later emissions and not just the first one.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // A changed row or fade switch restarts the player's timer; row ids follow timerList after its
    // "off" entry, and Clear turns the timer off. Opening the screen starts nothing.
    LaunchedEffect(Unit) {
        // snapshotFlow emits only when the pair differs from its last value. Tapping the already
        // selected row therefore restarts nothing, while toggling fade alone emits the same row
        // with a new flag and restarts that timer.
        snapshotFlow { state.sleepTime to state.shouldFadeOut }.drop(1).collect { (row, fadeOut) ->
            val timerData = row?.let { timerList[it + 1] } ?: timerList.first()
            // The entry is stored first, and then the timer is started from that entry's timerTime
            // with the current fade flag. This runs for every emission, including the null-row
            // case.
            audioViewModel.setTimerData(timerData)
            audioViewModel.setTimer(timerData.timerTime, fadeOut)
        }
    }

    // The Scaffold's black container matches the top bar colour, and its content padding is
    // applied to the Column below.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {},
                navigationIcon = {
                    SingleClickIconButton(
                        onClick = {  navigator?.popBackStack() },
                        icon = {
                            Icon(
                                painter = painterResource(
                                    id = R.drawable.ic_care_down
                                ),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(30.dp)
                            )
                        }
                    )
                },
                actions = {
                    TextButton(
                        onClick = {
                            viewModel.clear()
                        },
                        content = {
                            Text(
                                text = "Clear",
                                style = BravaLorTypography.headline.copy(
                                    color = gray4,
                                    fontSize = getNonScaledSp(16)
                                ),
                            )
                        }
                    )
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = black
                )
            )
        },
        containerColor = black,
        content = { safeArea ->
            Column(
                modifier = Modifier
                    .padding(safeArea)
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // This heading and the divider under it start the group of six stop-time rows.
                Text(
                    modifier = Modifier
                        .padding(vertical = 10.dp),
                    text = "Stop Playback",
                    style = BravaLorTypography.headline.copy(
                        fontSize = getNonScaledSp(16)
                    )
                )

                HorizontalDivider(
                    color = magenta
                )

                // Each row gets its own fixed id plus the current selection, and its tap handler
                // passes that same id to updateSleepTime. The ids here must stay in line with the
                // timerList offset used in the effect above.
                TimerOption(
                    optionId = 0,
                    text = "When Current Episode Ends",
                    selectedId = state.sleepTime
                ) {
                    // Id 0 selects timerList[1], which is the episode-end option.
                    viewModel.updateSleepTime(0)
                }

                TimerOption(
                    optionId = 1,
                    text = "In 15 Minutes",
                    selectedId = state.sleepTime
                ) {
                    // Id 1 maps to timerList[2] through the plus-one offset.
                    viewModel.updateSleepTime(1)
                }

                TimerOption(
                    optionId = 2,
                    text = "In 30 Minutes",
                    selectedId = state.sleepTime
                ) {
                    // Id 2 maps to timerList[3].
                    viewModel.updateSleepTime(2)
                }

                TimerOption(
                    optionId = 3,
                    text = "In 45 Minutes",
                    selectedId = state.sleepTime
                ) {
                    // Id 3 maps to timerList[4].
                    viewModel.updateSleepTime(3)
                }

                TimerOption(
                    optionId = 4,
                    text = "In 60 Minutes",
                    selectedId = state.sleepTime
                ) {
                    // Id 4 maps to timerList[5].
                    viewModel.updateSleepTime(4)
                }

                TimerOption(
                    optionId = 5,
                    text = "In 120 Minutes",
                    selectedId = state.sleepTime
                ) {
                    // Id 5 is the highest id and reads timerList[6], the last index this screen
                    // needs.
                    viewModel.updateSleepTime(5)
                }

                // This heading begins the fade section, which has a single switch.
                Text(
                    modifier = Modifier
                        .padding(vertical = 20.dp),
                    text = "Fade Audio",
                    style = BravaLorTypography.headline.copy(
                        fontSize = getNonScaledSp(16)
                    )
                )

                HorizontalDivider(
                    color = magenta
                )

                // SpaceBetween places the label at the start and the switch at the end of a
                // full-width row.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The two-minute figure appears only in this label; the effect passes only the
                    // boolean on to setTimer.
                    Text(
                        modifier = Modifier
                            .padding(vertical = 7.dp),
                        text = "Fade Audio Out When 2 Minutes Remain",
                        style = BravaLorTypography.footnote.copy(
                            fontSize = getNonScaledSp(13)
                        )
                    )

                    // The switch is controlled: checked reads state.shouldFadeOut, so it changes
                    // only after updateFadeOut updates the state. That same change then triggers
                    // the effect, which restarts the timer for the current row.
                    Switch(
                        checked = state.shouldFadeOut,
                        onCheckedChange = {
                            viewModel.updateFadeOut(it)
                        },
                        colors = SwitchDefaults.colors(
                            checkedTrackColor = magenta
                        )
                    )
                }

            }
        }
    )
}
