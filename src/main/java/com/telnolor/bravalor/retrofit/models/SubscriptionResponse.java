/*
 * Gson fills this offer reply from JSON: a package list plus profile and eligibility fields, all
 * printed by toString with packages first.
 */
package com.telnolor.bravalor.retrofit.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubscriptionResponse {

    @SerializedName("thankyou_description")
    public String thankyou_description = null;

    public List<BaseTierResponse> packages;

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
     * An Integer, unlike the rest: 1 or "1" parses, a non-numeric string makes Gson throw
     * JsonSyntaxException, and a missing key leaves null, so unboxing it unchecked can throw.
     */
    @SerializedName("is_one_month_free_paypal_subscription_eligible")
    public Integer is_one_month_free_paypal_subscription_eligible = null;

    @SerializedName("days_remaining")
    public String days_remaining = null;


    @Override
    public String toString() {
        return "SubscriptionResponse{" +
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
