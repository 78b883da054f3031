/*
 * Carries optional ids for an episode, comment, reply and reaction as a Parcelable.
 */
package com.bravalor.utilities

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class IndividualComment(
    val episodeId: String?,
    val commentId: String?,
    val replyId: String?,
    val commentReactId: String?
) : Parcelable {
    /**
     * Returns true when replyId is set and commentReactId is null or empty.
     */
    fun isReply(): Boolean =
        !this.replyId.isNullOrEmpty() && this.commentReactId.isNullOrEmpty()
}
