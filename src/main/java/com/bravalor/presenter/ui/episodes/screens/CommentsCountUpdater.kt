/*
 * Callback object that forwards each new comment count straight to the bonus content view model.
 */
package com.bravalor.presenter.ui.episodes.screens

import com.bravalor.presenter.ui.home.viewmodels.BonusContentViewModel

class CommentsCountUpdater(
    private val bonusContentViewModel: BonusContentViewModel
) : (Int) -> Unit {
    override fun invoke(count: Int) {
        bonusContentViewModel.updateCommentsCount(count)
    }
}
