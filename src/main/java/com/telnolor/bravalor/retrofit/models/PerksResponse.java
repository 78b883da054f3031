/*
 * Holds two text values decoded from JSON by Gson, and toString prints both. A missing
 * discount-code key leaves "" rather than null, while a missing content key leaves null.
 */
package com.telnolor.bravalor.retrofit.models;

import com.google.gson.annotations.SerializedName;

public class PerksResponse {
    @SerializedName("content")
    public String content = null;
    @SerializedName("merch_discount_code")
    public String merch_discount_code = "";


    @Override
    public String toString() {
        return "PerksResponse{" +
                "content='" + content + '\'' +
                ", merch_discount_code='" + merch_discount_code + '\'' +
                '}';
    }

}
