/*
 * Handles a tap on one comment row. When invoked, it asks the view model whether the comment still
 * exists. It then either opens the single-comment screen with the comment's episode details or
 * shows a "comment does not exist" toast.
 */
package com.bravalor.presenter.ui.profile.screens.views.publicprofile

import android.content.Context
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.ui.destinations.IndividualCommentViewDestination
import com.bravalor.presenter.ui.home.viewmodels.audio.ToastError
import com.bravalor.presenter.ui.home.viewmodels.audio.toastEpisodeError
import com.bravalor.presenter.ui.profile.viewmodels.ShowProfileViewModel

/**
 * Implements the function type () -> Unit, so an instance can be passed wherever a click lambda is
 * expected.
 */
internal class CommentItemClick(
    private val commentItem: EpisodeComment,
    private val showProfileViewModel: ShowProfileViewModel,
    private val navigator: DestinationsNavigator,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // A comment with a null id does nothing on tap: no existence check, no navigation and no
        // toast.
        commentItem.id?.let {
            val commentId = it.toString()
            // The outcome arrives through the callback, so navigation or the toast happens only
            // when the view model invokes it with the result.
            showProfileViewModel.doesCommentExist(commentId) { exists ->
                if (exists) {
                    navigator.navigate(
                        IndividualCommentViewDestination(
                            commentId,
                            commentItem.episodeId,
                            commentItem.episodeMediaType?.name,
                            commentItem.episodeName,
                            commentItem.thumbnailUrl
                        )
                    )
                } else {
                    context.toastEpisodeError(ToastError.COMMENT_DOES_NOT_EXIST)
                }
            }
        }
    }
}
