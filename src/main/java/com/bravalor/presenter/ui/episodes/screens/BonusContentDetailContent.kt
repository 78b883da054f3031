/*
 * Draws the top bar for a bonus-content detail view, but only outside fullscreen. The bar shows a
 * position label built from the current index and the total in the watch state. Its back action
 * may stop casting, always releases the audio player, and then calls the optional back callback.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController

import com.google.android.gms.cast.framework.CastState
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.BonusContentModel
import com.bravalor.presenter.service.cast.CastMediaState
import com.bravalor.presenter.ui.episodes.activities.BonusContentDetailScreenActivity
import com.bravalor.presenter.ui.home.viewmodels.BonusContentState
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel

@Composable
private fun BonusContentDetailContent(
    videoViewModel: VideoViewModel,
    navigator: DestinationsNavigator,
    bonusContent: BonusContentModel,
    navController: NavHostController,
    isFullScreen: MutableState<Boolean>,
    showImageOptions: MutableState<Boolean>,
    currentPosition: MutableIntState,
    watchUIState: State<BonusContentState>,
    castSessionState: State<Int>,
    origin: BonusContentDetailScreenActivity.ORIGIN?,
    audioViewModel: AudioViewModel,
    onBack: (() -> Unit)?,
    castMediaState: State<CastMediaState?>,
) {
    // In fullscreen nothing is drawn here, so this back action cannot be reached until fullscreen
    // ends.
    if (!isFullScreen.value) {
        // currentPosition is zero-based, so index 0 with a total of 5 reads "1 of 5".
        BonusContentTopBar(
            videoViewModel,
            navigator,
            bonusContent,
            navController,
            showImageOptions.value,
            "${currentPosition.intValue + 1} of ${watchUIState.value.totalBonusContent}",
            castSessionState.value,
            {
                // Stop casting bonus media when leaving from a non-grid origin
                if (
                    origin != null &&
                    origin != BonusContentDetailScreenActivity.ORIGIN.ORIGIN_GRID &&
                    castSessionState.value == CastState.CONNECTED &&
                    castMediaState.value?.isBonus == true
                ) {
                    // A null origin also leaves casting running, and a null isBonus counts as not
                    // bonus.
                    videoViewModel.stopMediaCasting()
                }
                // Audio is released on every back press, whatever the cast checks decided; if
                // onBack is null, only this cleanup runs.
                audioViewModel.release()
                onBack?.invoke()
            },
        )
    }
}
