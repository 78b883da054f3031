/*
 * Holds post and comment ids, null until setData stores both trimmed.
 */
package com.telnolor.bravalor.models

class DeleteCommentOrReply {
    var post_id: String? = null
    var comment_id: String? = null
    fun setData(post_id: String, comment_id: String) {
        this.post_id = post_id.trim()
        this.comment_id = comment_id.trim()
    }
}
