/*
 * Forward-step handler that acts only when a later bonus item exists. It then calls the video view
 * model's release and hands it a NextBonusContent step on the same position state.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import com.bravalor.presenter.ui.home.viewmodels.BonusContentState
import com.bravalor.presenter.ui.home.viewmodels.BonusContentViewModel
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel

internal class ReleaseBeforeNext(private val videoViewModel: VideoViewModel,
                                 private val currentPosition: MutableIntState,
                                 private val watchUIState: State<BonusContentState>,
                                 private val bonusContentViewModel: BonusContentViewModel) : Function0<Unit> {
    override fun invoke() {
        // The last valid index is total minus one. With 5 items, position 3 passes this check,
        // while position 4 does nothing.
        if (currentPosition.intValue < watchUIState.value.totalBonusContent - 1) {
            videoViewModel.release(NextBonusContent(bonusContentViewModel, currentPosition))
        }
    }

}
