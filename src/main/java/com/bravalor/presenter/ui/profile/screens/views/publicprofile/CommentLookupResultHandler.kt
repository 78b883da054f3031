/*
 * Turns a yes/no answer about whether a comment still exists into either navigation to that
 * comment's detail screen or an error toast. The instance is itself a (Boolean) -> Unit, so it can
 * be passed directly as the callback of an existence check.
 */
package com.bravalor.presenter.ui.profile.screens.views.publicprofile

import android.content.Context

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.ui.destinations.IndividualCommentViewDestination
import com.bravalor.presenter.ui.home.viewmodels.audio.ToastError
import com.bravalor.presenter.ui.home.viewmodels.audio.toastEpisodeError

// Opens the comment if it still exists, otherwise shows an error toast.
internal class CommentLookupResultHandler(
    private val navigator: DestinationsNavigator?,
    private val comment: EpisodeComment,
    private val context: Context,
) : (Boolean) -> Unit {
    override fun invoke(exists: Boolean) {
        if (exists) {
            // With a null navigator this branch does nothing, with no navigation and no toast. A
            // null comment id becomes an empty commentId string, and a null media type is passed
            // on as a null name.
            navigator?.navigate(
                IndividualCommentViewDestination(
                    commentId = comment.id?.toString() ?: "",
                    episodeId = comment.episodeId,
                    episodeMediaType = comment.episodeMediaType?.name,
                    episodeTitle = comment.episodeName,
                    episodeImageUrl = comment.thumbnailUrl,
                ),
            )
        } else {
            context.toastEpisodeError(ToastError.COMMENT_DOES_NOT_EXIST)
        }
    }
}
