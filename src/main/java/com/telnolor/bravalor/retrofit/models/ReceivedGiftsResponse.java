/*
 * Holds one JSON object that Gson maps key by key through @SerializedName, each into a String
 * field, and toString renders all nine fields on one line.
 */
package com.telnolor.bravalor.retrofit.models;

import com.google.gson.annotations.SerializedName;

public class ReceivedGiftsResponse {

    @SerializedName("id")
    public String id = null;

    @SerializedName("user_id")
    public String user_id = null;

    @SerializedName("code")
    public String code = null;

    /**
     * Kept as a String, so a JSON true arrives as "true" and a JSON 1 as "1"; callers compare text
     * rather than test a boolean.
     */
    @SerializedName("is_redeemed")
    public String is_redeemed = null;

    @SerializedName("purchased_date")
    public String purchased_date = null;

    @SerializedName("plan")
    public String plan = null;

    @SerializedName("tier")
    public String tier = null;

    @SerializedName("title")
    public String title = null;

    @SerializedName("amount")
    public String amount = null;

    @Override
    public String toString() {
        return "ReceivedGiftsResponse{" +
                "id='" + id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", code='" + code + '\'' +
                ", is_redeemed='" + is_redeemed + '\'' +
                ", purchased_date='" + purchased_date + '\'' +
                ", plan='" + plan + '\'' +
                ", tier='" + tier + '\'' +
                ", title='" + title + '\'' +
                ", amount='" + amount + '\'' +
                '}';
    }
}
