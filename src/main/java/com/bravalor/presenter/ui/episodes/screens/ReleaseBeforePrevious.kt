/*
 * Back-step handler that acts only when the position is above zero. It then calls the video view
 * model's release, passing a PreviousBonusContent step that shares the position state.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableIntState
import com.bravalor.presenter.ui.home.viewmodels.BonusContentViewModel
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel

internal class ReleaseBeforePrevious(private val videoViewModel: VideoViewModel,
                                     private val currentPosition: MutableIntState,
                                     private val bonusContentViewModel: BonusContentViewModel) : Function0<Unit> {
    override fun invoke() {
        // At position 0 this does nothing, so this path never takes the index below zero.
        if (currentPosition.intValue > 0) {
            videoViewModel.release(PreviousBonusContent(bonusContentViewModel, currentPosition))
        }
    }

}
