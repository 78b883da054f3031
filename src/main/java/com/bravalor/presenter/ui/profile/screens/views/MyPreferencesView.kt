/*
 * Renders the audio-quality preference screen as two radio rows, high and standard quality, whose
 * selection mirrors the quality in the audio view model's player state. Each tap passes through a
 * gate. When the hosting activity's connectivity observer reports anything other than Available,
 * the tap does nothing. Premium users get a quality change from the view model, and other users
 * see a subscription dialog. A warning appears under the list while high quality is current.
 */
package com.bravalor.presenter.ui.profile.screens.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.bravalor.models.PodcastQualityType
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.listen.composables.RemoveAdsDialog
import com.bravalor.presenter.ui.theme.alert
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.utils.getNonScaledSp
import com.bravalor.presenter.utils.network.ConnectionObserverActivity
import com.bravalor.presenter.utils.network.ConnectivityObserver

@Composable
fun MyPreferencesView(audioViewModel: AudioViewModel, hasPremiumAccess: Boolean, navigateToSubscribe: () -> Unit) {
    // The hosting context must be a ConnectionObserverActivity; the unchecked cast throws
    // ClassCastException otherwise.
    val owner = LocalContext.current as ConnectionObserverActivity
    val uiState by audioViewModel.playerState.collectAsStateWithLifecycle()
    // Remembered across recompositions so the dialog stays open until one of its callbacks clears
    // it; it is local to this view, not view model state.
    val showJoinPlusDialog = remember { mutableStateOf(false) }
    // Starts from the observer's current connectionStatus so the first frame already has a value
    // for the tap gate; later values come from the observe() flow.
    val status by owner.connectivityObserver.observe().collectAsState(initial = owner.connectivityObserver.connectionStatus)

    // The list order sets the display order: HQ above SQ.
    val items = listOf(
        QualityTypeItem(
            PodcastQualityType.HQ,
            stringResource(id = R.string.audio_preferences_item1_title),
            stringResource(id = R.string.audio_preferences_item1_message)
        ),
        QualityTypeItem(
            PodcastQualityType.SQ,
            stringResource(id = R.string.audio_preferences_item2_title),
            stringResource(id = R.string.audio_preferences_item2_message)
        )
    )

    Column(
        modifier = Modifier
            .padding(vertical = 16.dp, horizontal = 0.dp)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.title_audio_preferences),
            style = BravaLorTypography.header4.copy(
                fontSize = 20.getNonScaledSp()
            ),
        )

        Spacer(modifier = Modifier.height(40.dp))

        // Selection is not stored here. An item is checked only when its quality equals
        // uiState.podCastQuality, so after a tap the radio moves only once playerState reports the
        // new quality. Tapping the already selected item still runs the gate.
        items.forEach {
            AudioQualityItem(
                item = it,
                it.qualityType == uiState.podCastQuality
            ) {
                // Quality can only be changed while online; non-premium users get the upgrade dialog
                if (status == ConnectivityObserver.NetworkStatus.Available) {
                    // Offline taps reach neither this call nor the dialog.
                    if (hasPremiumAccess) audioViewModel.changeAudioQuality(it.qualityType)
                    else showJoinPlusDialog.value = true
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
        // Shown while HQ is current, e.g. after a premium user picks HQ and playerState reports
        // it.
        if (uiState.podCastQuality == PodcastQualityType.HQ) {
            Text(
                text = stringResource(id = R.string.warning_message_hq),
                style = BravaLorTypography.bodySmall.copy(
                    color = alert,
                    fontSize = 14.getNonScaledSp(),
                    lineHeight = 16.sp
                )
            )
        }
    }
    // Placed after the Column, so it is not part of the scrolling list. Both callbacks clear the
    // flag, and joining also calls navigateToSubscribe once the dialog is hidden.
    RemoveAdsDialog(showDialog = showJoinPlusDialog.value, onClose = { showJoinPlusDialog.value = false }, onJoinPlusClick = { showJoinPlusDialog.value = false; navigateToSubscribe() })
}

/**
 * One row of the list. The whole row and its radio button call the same onOptionSelected, so
 * either tap takes the same path through the gate in MyPreferencesView.
 */
@Composable
private fun AudioQualityItem(item: QualityTypeItem, isSelectedItem: Boolean, onOptionSelected: () -> Unit) {
    Row(modifier = Modifier
        .fillMaxWidth()
        .clickable(onClick = onOptionSelected),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        RadioButton(
            selected = (isSelectedItem),
            onClick = onOptionSelected,
            colors = RadioButtonDefaults.colors(selectedColor = Color.Magenta, unselectedColor = Color.Gray)
        )
        Column {
            Text(
                text = item.title,
                style = BravaLorTypography.bodySmall.copy(
                    fontSize = 14.getNonScaledSp(),
                    fontWeight = FontWeight.W700,
                    color = Color.White
                ),
            )

            Spacer(modifier = Modifier.height(4.dp))

            Text(
                text = item.message,
                style = BravaLorTypography.bodySmall.copy(
                    fontSize = 14.getNonScaledSp(),
                    lineHeight = 16.sp,
                    color = Color.White
                )
            )
        }
    }
}
