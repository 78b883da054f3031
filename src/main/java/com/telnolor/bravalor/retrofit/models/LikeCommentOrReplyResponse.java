/*
 * Decodes a single is_like value as text, null when the key is absent; toString prints it.
 */
package com.telnolor.bravalor.retrofit.models;

import com.google.gson.annotations.SerializedName;

public class LikeCommentOrReplyResponse {

    @SerializedName("is_like")
    public String is_like = null;

    @Override
    public String toString() {
        return "LikeCommentOrReplyResponse{" +
                "is_like='" + is_like + '\'' +
                '}';
    }
}
