/*
 * Holds one purchased gift record decoded from JSON by Gson, with each key bound to a public
 * String field and toString printing them in declaration order. Any key missing from the payload
 * leaves its field null, and JSON numbers or booleans arrive as text.
 */
package com.telnolor.bravalor.retrofit.models;

import com.google.gson.annotations.SerializedName;

public class PurchasedGiftsResponse {
    @SerializedName("id")
    public String id = null;
    @SerializedName("user_id")
    public String user_id = null;
    @SerializedName("code")
    public String code = null;
    /**
     * is_redeemed is text and independent of redeemed_by_email and redeemed_by_username. Nothing
     * here keeps the three consistent, and the null left by an absent key must be handled before
     * comparing.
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
    @SerializedName("redeemed_by_email")
    public String redeemed_by_email = null;
    @SerializedName("redeemed_by_username")
    public String redeemed_by_username = null;

    @Override
    public String toString() {
        return "PurchasedGiftsResponse{" +
                "id='" + id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", code='" + code + '\'' +
                ", is_redeemed='" + is_redeemed + '\'' +
                ", purchased_date='" + purchased_date + '\'' +
                ", plan='" + plan + '\'' +
                ", tier='" + tier + '\'' +
                ", title='" + title + '\'' +
                ", amount='" + amount + '\'' +
                ", redeemed_by_email='" + redeemed_by_email + '\'' +
                ", redeemed_by_username='" + redeemed_by_username + '\'' +
                '}';
    }
}
