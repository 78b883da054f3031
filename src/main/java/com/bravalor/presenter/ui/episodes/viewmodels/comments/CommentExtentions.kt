/*
 * Extension helpers that change EpisodeComment objects in place: merging fetched replies into one
 * parent comment, moving one user's comment to the top, and toggling like or dislike together with
 * both counters.
 */
package com.bravalor.presenter.ui.episodes.viewmodels.comments

import com.bravalor.models.EpisodeComment

/**
 * Writes into the parent's firstReplies. It drops the locally created replies, appends the fetched
 * ones, and keeps the first entry for each id. If firstReplies is null, it stays null.
 */
fun List<EpisodeComment>.addRepliesComments(
    commentId: Int,
    created: List<EpisodeComment>,
    replyCommentList: List<EpisodeComment>
): List<EpisodeComment> {
    val indexComment = this.indexOfFirst {
        it?.id == commentId
    }
    val modifiableComments = this.toMutableList()
    val replies = modifiableComments[indexComment]?.firstReplies?.toMutableList()
    replies?.removeAll(created)
    modifiableComments[indexComment]?.firstReplies = replies?.let { it ->
        it.addAll(replyCommentList)
        it.distinctBy { it?.id }
    }
    return modifiableComments.toList()
}

/**
 * Moves the first comment by userId to index 0 and removes every entry with that id. For example,
 * [A(u2), B(u1), C(u1)] with userId 1 becomes [B, A, C].
 */
fun MutableList<EpisodeComment>.sortWithLastUserComment(userId: Int) = this.apply {
    var lastUsersComment: EpisodeComment? = null
    this.find {
        it?.user?.id == userId
    }?.also {
        lastUsersComment = it
    }
    lastUsersComment?.let { userLastComment ->
        this.removeIf {
            it?.id == userLastComment.id
        }
        this.add(0, userLastComment)
    }
}
/**
 * Toggles dislike. Switching over from a like also clears the like and lowers likes, floored at
 * zero: liked with 3 likes becomes 2 likes and dislikes + 1. Null counters stay null.
 */
fun EpisodeComment.dislikeState() {
    this.isDisLiked = !(isDisLiked ?: false)
    if (this.isDisLiked == true) {
        this.dislikes = this.dislikes?.inc()
        if (this.isLiked == true) {
            this.isLiked = false
            likes = this.likes?.minus(if ((this.likes ?: 0) > 0) 1 else 0)

        }
    } else {
        this.dislikes = this.dislikes?.minus(if ((this.dislikes ?: 0) > 0) 1 else 0)
    }
}

/**
 * Mirror of dislikeState with the roles of likes and dislikes swapped.
 */
fun EpisodeComment.likeState() {
    this.isLiked = !(this.isLiked ?: false)
    if (this.isLiked == true) {
        this.likes = this.likes?.inc()
        if (this.isDisLiked == true) {
            this.dislikes = this.dislikes?.minus(if ((this.dislikes ?: 0) > 0) 1 else 0)
            this.isDisLiked = false

        }
    } else {
        this.likes = this.likes?.minus(if ((this.likes ?: 0) > 0) 1 else 0)
    }
}
