/*
 * Carries the single value parent_comment_id, which Gson matches by field name because the field
 * has no @SerializedName.
 */
package com.telnolor.bravalor.retrofit.models;

public class DeleteCommentOrReplyResponse {

    public String parent_comment_id;

    @Override
    public String toString() {
        return "DeleteCommentOrReplyResponse{" +
                "parent_comment_id='" + parent_comment_id + '\'' +
                '}';
    }
}
