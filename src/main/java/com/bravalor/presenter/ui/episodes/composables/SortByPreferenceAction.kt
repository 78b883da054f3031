package com.bravalor.presenter.ui.episodes.composables

import com.bravalor.presenter.ui.episodes.viewmodels.comments.CommentsListViewModel

/**
 * Sort-by preference action.
 *
 * Saves the selected comments sort order.
 */
internal class SortByPreferenceAction(private val viewModel: CommentsListViewModel) : (String) -> Unit {
    override fun invoke(sortBy: String) {
        // The selected value is passed through unchanged; nothing here checks it.
        viewModel.saveCommentsSortByPreference(sortBy)
    }
}
