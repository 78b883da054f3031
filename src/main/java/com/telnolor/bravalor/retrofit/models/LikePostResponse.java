/*
 * Decodes one is_like value as text, null if missing; toString prints it.
 */
package com.telnolor.bravalor.retrofit.models;

import com.google.gson.annotations.SerializedName;

public class LikePostResponse {

    @SerializedName("is_like")
    public String is_like = null;

    @Override
    public String toString() {
        return "LikePostResponse{" +
                "is_like='" + is_like + '\'' +
                '}';
    }
}
