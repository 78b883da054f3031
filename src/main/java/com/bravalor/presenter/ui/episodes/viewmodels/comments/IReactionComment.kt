/*
 * Declares like and dislike actions on a nullable comment; each reports its outcome through the
 * onError or onSuccess callback.
 */
package com.bravalor.presenter.ui.episodes.viewmodels.comments

import com.bravalor.models.EpisodeComment

interface IReactionComment {
    fun likeComment(
        comment: EpisodeComment?,
        onError: () -> Unit,
        onSuccess: () -> Unit
    )

    fun dislikeComment(
        comment: EpisodeComment?,
        onError: () -> Unit,
        onSuccess: () -> Unit
    )
}
