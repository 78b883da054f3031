/*
 * Callback that moves forward one bonus item: it increments the shared position, then passes the
 * new index to the view model to load.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableIntState
import com.bravalor.presenter.ui.home.viewmodels.BonusContentViewModel

internal class NextBonusContent(private val bonusContentViewModel: BonusContentViewModel, private val currentPosition: MutableIntState) :
    Function0<Unit> {
    override fun invoke() {
        // No upper bound is checked here; ReleaseBeforeNext checks it before this runs.
        currentPosition.intValue++
        bonusContentViewModel.nextBonusContent(currentPosition.intValue)
    }

}
