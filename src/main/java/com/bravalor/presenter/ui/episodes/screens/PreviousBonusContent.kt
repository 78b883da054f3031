/*
 * Callback that moves back one bonus item: it decrements the shared position, then passes the new
 * index to the same nextBonusContent call.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableIntState
import com.bravalor.presenter.ui.home.viewmodels.BonusContentViewModel

internal class PreviousBonusContent(private val bonusContentViewModel: BonusContentViewModel, private val currentPosition: MutableIntState) :
    Function0<Unit> {
    override fun invoke() {
        // No lower bound is checked here; ReleaseBeforePrevious checks it.
        currentPosition.intValue--
        bonusContentViewModel.nextBonusContent(currentPosition.intValue)
    }
}
