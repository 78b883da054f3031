/*
 * Request body pairing a parent id with the comment to post.
 */
package com.bravalor.network.entities.comments

data class CreateCommentRequest(
    val parentId: String,
    val comment: Comment
)
