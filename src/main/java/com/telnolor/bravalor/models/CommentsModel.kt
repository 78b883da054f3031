/*
 * Parses one comment or reply from a JSON string into nullable string fields for display. setData
 * must run before returnObject(), since returnObject() force-unwraps the JSON object that setData
 * stores. The string flags passed to setData pick which JSON keys fill the id, like and date
 * fields. postId comes from the currently playing podcast, not from the JSON.
 */
package com.telnolor.bravalor.models

import com.telnolor.bravalor.SwordNScale
import org.json.JSONException
import org.json.JSONObject

class CommentsModel {
    var name: String? = null
    var date: String? = null
    var comment: String? = null
    var replyComment: String? = null
    var userImageUrl: String? = null
    var commentId: String? = null
    var postId: String? = null
    var isLiked: String? = null
    var commentLikeCount: String? = null
    var isReplyLiked: String? = null
    var replyLikeCount: String? = null
    var isReply: String? = null
    var isPreviousReply: String? = null
    var isOwnComment: String? = null
    var isOwnReply: String? = null
    var repliedUsername: String? = null
    var repliedUserImageUrl: String? = null
    var previousReplyCount: String? = null
    var totalReplyCount: String? = null
    /**
     * Holds the JSON parsed by the latest setData call. It stays null until then.
     */
    private var returnObject: JSONObject? = null

    @Throws(JSONException::class)
    fun setData(
        data: String,
        isReply: String,
        isPreviousReply: String,
        totalReplyCount: String,
        pendingReplies: String,
        latestReply: String
    ) {
        // Each getString throws JSONException when its key is absent, so setData can stop partway
        // and leave the fields it already assigned.
        returnObject = JSONObject(data)
        name = returnObject!!.getString("username").trim()
        date = returnObject!!.getString("date").trim()
        comment = returnObject!!.getString("comment").trim()
        replyComment = returnObject!!.getString("reply_comment").trim()
        // For a reply, the reply-specific keys are used only when "reply_comment_id" exists and is
        // not "0". Otherwise the base comment's id, like state, count and date fill the reply
        // fields. For example, a reply_comment_id of "0" makes commentId come from "id".
        if (isReply == "1") {
            if (returnObject!!.has("reply_comment_id")) {
                if (returnObject!!.getString("reply_comment_id").trim() != "0") {
                    commentId = returnObject!!.getString("reply_comment_id").trim()
                    isReplyLiked = returnObject!!.getString("is_reply_liked").trim()
                    replyLikeCount = returnObject!!.getString("reply_likes_count")
                    date = returnObject!!.getString("reply_comment_date").trim()
                } else {
                    commentId = returnObject!!.getString("id").trim()
                    isReplyLiked = returnObject!!.getString("is_liked").trim()
                    replyLikeCount = returnObject!!.getString("likes_count")
                    date = returnObject!!.getString("date").trim()
                }
            } else {
                commentId = returnObject!!.getString("id").trim()
                isReplyLiked = returnObject!!.getString("is_liked").trim()
                replyLikeCount = returnObject!!.getString("likes_count")
                date = returnObject!!.getString("date").trim()
            }
        } else if (isReply != "1" && isPreviousReply != "1") {
            commentId = returnObject!!.getString("id").trim()
            isLiked = returnObject!!.getString("is_liked").trim()
            commentLikeCount = returnObject!!.getString("likes_count").trim()
        }
        userImageUrl = returnObject!!.getString("profile_photo_thumb").trim()
        repliedUsername = returnObject!!.getString("replied_username").trim()
        repliedUserImageUrl = returnObject!!.getString("replied_user_photo").trim()
        postId = SwordNScale.getCurrentPodcastModel().currentlyPlayingPodcastId.trim()
        this.isReply = isReply.trim()
        this.isPreviousReply = isPreviousReply.trim()
        previousReplyCount = pendingReplies.trim()
        this.totalReplyCount = totalReplyCount.trim()
        isOwnComment = returnObject!!.getString("is_own_comment").trim()
        // "is_own_reply" is optional in the JSON and defaults to "0" when absent.
        if (returnObject!!.has("is_own_reply")) {
            isOwnReply = returnObject!!.getString("is_own_reply").trim()
        } else {
            isOwnReply = "0"
        }
    }

    /**
     * Throws NullPointerException if setData has not yet stored a parsed object.
     */
    fun returnObject(): JSONObject {
        return returnObject!!
    }
}
