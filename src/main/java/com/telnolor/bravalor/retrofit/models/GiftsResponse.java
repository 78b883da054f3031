/*
 * Decodes a JSON object that combines a list of packages with one user's profile fields and
 * eligibility values. Gson fills the fields, and apart from one Integer they are all nullable
 * Strings. toString prints the list through each element's own toString.
 */
package com.telnolor.bravalor.retrofit.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiftsResponse {

    public List<BaseGiftTierResponse> packages;
    @SerializedName("thankyou_description")
    public String thankyou_description = null;
    @SerializedName("user_id")
    public String user_id = null;
    @SerializedName("username")
    public String username = null;
    @SerializedName("profile_photo")
    public String profile_photo = null;
    @SerializedName("profile_photo_thumb")
    public String profile_photo_thumb = null;
    @SerializedName("cover_photo")
    public String cover_photo = null;
    @SerializedName("is_one_month_free_subscription_eligible")
    public String is_one_month_free_subscription_eligible = null;
    /**
     * The only non-String field: it is null when absent or JSON null, so unboxing it to int throws
     * NullPointerException, and a non-numeric value makes Gson fail the whole parse.
     */
    @SerializedName("is_one_month_free_paypal_subscription_eligible")
    public Integer is_one_month_free_paypal_subscription_eligible = null;
    @SerializedName("days_remaining")
    public String days_remaining = null;

    @Override
    public String toString() {
        // The Integer field is printed without quotes, unlike the String fields.
        return "GiftsResponse{" +
                "packages=" + packages +
                ", thankyou_description='" + thankyou_description + '\'' +
                ", user_id='" + user_id + '\'' +
                ", username='" + username + '\'' +
                ", profile_photo='" + profile_photo + '\'' +
                ", profile_photo_thumb='" + profile_photo_thumb + '\'' +
                ", cover_photo='" + cover_photo + '\'' +
                ", is_one_month_free_subscription_eligible='" + is_one_month_free_subscription_eligible + '\'' +
                ", is_one_month_free_paypal_subscription_eligible=" + is_one_month_free_paypal_subscription_eligible +
                ", days_remaining='" + days_remaining + '\'' +
                '}';
    }
}
