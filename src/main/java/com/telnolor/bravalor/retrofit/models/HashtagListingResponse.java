/*
 * Decodes one entry with sub_category_name, its own id and a parent_id, all nullable Strings
 * filled by Gson.
 */
package com.telnolor.bravalor.retrofit.models;

import com.google.gson.annotations.SerializedName;

public class HashtagListingResponse {

    @SerializedName("sub_category_name")
    public String sub_category_name = null;
    /**
     * Linking entries means matching the id strings exactly, so "7" and "07" do not match.
     */
    @SerializedName("parent_id")
    public String parent_id = null;
    @SerializedName("id")
    public String id = null;

    @Override
    public String toString() {
        return "HashtagListingResponse{" +
                "sub_category_name='" + sub_category_name + '\'' +
                ", parent_id='" + parent_id + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
