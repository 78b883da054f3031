/*
 * Holds one comment row decoded by Gson in a single flat object that carries both the commenter's
 * fields and the fields of a reply. All 25 fields are nullable Strings bound by @SerializedName,
 * and any key absent from the payload leaves its field null, so reply fields are null whenever the
 * row has no reply data. Flags and counts stay as raw text for callers to interpret. toString
 * prints every field for logging.
 */
package com.telnolor.bravalor.retrofit.models;

import com.google.gson.annotations.SerializedName;

/**
 * Replies are not modeled as a nested list; each row carries at most one reply's worth of fields
 * next to the comment's own.
 */
public class CommentsResponse {

    // Comment data
    @SerializedName("username")
    public String username = null;
    @SerializedName("profile_photo_thumb")
    public String profile_photo_thumb = null;
    @SerializedName("user_url")
    public String user_url = null;
    @SerializedName("user_id")
    public String user_id = null;
    @SerializedName("user_type")
    public String user_type = null;
    @SerializedName("comment")
    public String comment = null;
    @SerializedName("id")
    public String id = null;
    @SerializedName("patron_id")
    public String patron_id = null;
    @SerializedName("date")
    public String date = null;
    @SerializedName("is_own_comment")
    public String is_own_comment = null;
    @SerializedName("likes_count")
    public String likes_count = null;
    /**
     * replies_count and has_replies further down are decoded independently; nothing keeps them
     * consistent with each other, and both are text that must be parsed or compared as strings.
     */
    @SerializedName("replies_count")
    public String replies_count = null;

    // Reply data
    @SerializedName("reply_comment")
    public String reply_comment = null;
    @SerializedName("reply_likes_count")
    public String reply_likes_count = null;
    /**
     * A key separate from id above, so code acting on the reply reads this value while id keeps
     * the comment's own value.
     */
    @SerializedName("reply_comment_id")
    public String reply_comment_id = null;
    @SerializedName("reply_comment_date")
    public String reply_comment_date = null;
    @SerializedName("replied_username")
    public String replied_username = null;
    /**
     * Identifies the reply's author, distinct from user_id above, which belongs to the comment's
     * author.
     */
    @SerializedName("replied_user_id")
    public String replied_user_id = null;
    @SerializedName("is_own_reply")
    public String is_own_reply = null;
    @SerializedName("replied_user_type")
    public String replied_user_type = null;
    @SerializedName("replied_user_photo")
    public String replied_user_photo = null;

    @SerializedName("has_replies")
    public String has_replies = null;
    @SerializedName("is_liked")
    public String is_liked = null;
    /**
     * is_liked and is_reply_liked are independent flags, one for the comment and one for its
     * reply, so liking one updates only its own field.
     */
    @SerializedName("is_reply_liked")
    public String is_reply_liked = null;
    @SerializedName("timeAgo")
    public String timeAgo = null;


    /**
     * Prints the fields in declaration order, with nulls shown as 'null'; new fields must be added
     * here by hand to appear in logs.
     */
    @Override
    public String toString() {
        return "CommentsResponse{" +
                "username='" + username + '\'' +
                ", profile_photo_thumb='" + profile_photo_thumb + '\'' +
                ", user_url='" + user_url + '\'' +
                ", user_id='" + user_id + '\'' +
                ", user_type='" + user_type + '\'' +
                ", comment='" + comment + '\'' +
                ", id='" + id + '\'' +
                ", patron_id='" + patron_id + '\'' +
                ", date='" + date + '\'' +
                ", is_own_comment='" + is_own_comment + '\'' +
                ", likes_count='" + likes_count + '\'' +
                ", replies_count='" + replies_count + '\'' +
                ", reply_comment='" + reply_comment + '\'' +
                ", reply_likes_count='" + reply_likes_count + '\'' +
                ", reply_comment_id='" + reply_comment_id + '\'' +
                ", reply_comment_date='" + reply_comment_date + '\'' +
                ", replied_username='" + replied_username + '\'' +
                ", replied_user_id='" + replied_user_id + '\'' +
                ", is_own_reply='" + is_own_reply + '\'' +
                ", replied_user_type='" + replied_user_type + '\'' +
                ", replied_user_photo='" + replied_user_photo + '\'' +
                ", has_replies='" + has_replies + '\'' +
                ", is_liked='" + is_liked + '\'' +
                ", is_reply_liked='" + is_reply_liked + '\'' +
                ", timeAgo='" + timeAgo + '\'' +
                '}';
    }
}
