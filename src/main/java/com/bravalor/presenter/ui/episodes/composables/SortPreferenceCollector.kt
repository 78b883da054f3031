package com.bravalor.presenter.ui.episodes.composables

import com.bravalor.network.entities.UserProfile
import com.bravalor.presenter.ui.episodes.viewmodels.comments.CommentsListViewModel

/**
 * Used in `CommentsList`: collects the sort preference once a user profile
 * is present.
 */
internal class SortPreferenceCollector(
    private val viewModel: CommentsListViewModel,
    private val objectId: String,
    private val type: CommentsListViewModel.CommentType,
) : (UserProfile?) -> Unit {

    override fun invoke(profile: UserProfile?) {
        // A null profile skips collection; each non-null profile calls collectSortByPreference
        // again, with no check for repeats.
        if (profile != null) {
            viewModel.collectSortByPreference(objectId, type)
        }
    }
}
