/*
 * Describes one package tier decoded by Gson, with 22 nullable String fields bound through
 * @SerializedName covering price, limits, subscription status, discount codes and a store product
 * id. Every value stays raw text after decoding, so amounts, counts and flags are parsed by
 * whoever reads them. toString lists every field for logging.
 */
package com.telnolor.bravalor.retrofit.models;

import com.google.gson.annotations.SerializedName;

/**
 * Absent keys leave fields null because the initializers run before Gson fills in the values it
 * finds.
 */
public class GiftTierResponse {

    @SerializedName("tier")
    public String tier = null;
    /**
     * is_limited_subscribers and number_of_subscribers are independent fields; nothing here
     * requires a count when the flag is set.
     */
    @SerializedName("is_limited_subscribers")
    public String is_limited_subscribers = null;
    @SerializedName("number_of_subscribers")
    public String number_of_subscribers = null;
    /**
     * Held as text, so prices cannot be ordered as Strings: "10.00" sorts before "9.99", and they
     * must be parsed before they are compared.
     */
    @SerializedName("amount")
    public String amount = null;
    @SerializedName("access_code")
    public String access_code = null;
    @SerializedName("isActive")
    public String isActive = null;
    @SerializedName("subscription_package_id")
    public String subscription_package_id = null;
    @SerializedName("id")
    public String id = null;


    /**
     * These fields are also nullable Strings bound the same way, and they stay null for tiers
     * whose payload omits them.
     */
    @SerializedName("is_subscribed")
    public String is_subscribed = null;
    @SerializedName("subscription_type")
    public String subscription_type = null;
    @SerializedName("description")
    public String description = null;
    @SerializedName("is_image_selected")
    public String is_image_selected = null;
    @SerializedName("title")
    public String title = null;
    @SerializedName("image")
    public String image = null;
    @SerializedName("image_thumb")
    public String image_thumb = null;
    @SerializedName("merchandise_discount")
    public String merchandise_discount = null;
    @SerializedName("merch_discount_code")
    public String merch_discount_code = null;
    @SerializedName("unlock_ppv_event")
    public String unlock_ppv_event = null;
    /**
     * Trial and cancellation flags arrive as text, so callers check for a specific string and
     * treat null separately.
     */
    @SerializedName("is_one_month_trial")
    public String is_one_month_trial = null;
    @SerializedName("set_to_cancel_at_month_end")
    public String set_to_cancel_at_month_end = null;
    /**
     * End date is unparsed text; its format is not checked here.
     */
    @SerializedName("subscription_end_date")
    public String subscription_end_date = null;
    /**
     * Plain text handed on as-is; nothing checks it against any product list.
     */
    @SerializedName("android_product_id")
    public String android_product_id = null;

    /**
     * Includes access_code and merch_discount_code in the output, and prints null fields as
     * 'null'.
     */
    @Override
    public String toString() {
        return "GiftTierResponse{" +
                "tier='" + tier + '\'' +
                ", is_limited_subscribers='" + is_limited_subscribers + '\'' +
                ", number_of_subscribers='" + number_of_subscribers + '\'' +
                ", amount='" + amount + '\'' +
                ", access_code='" + access_code + '\'' +
                ", isActive='" + isActive + '\'' +
                ", subscription_package_id='" + subscription_package_id + '\'' +
                ", id='" + id + '\'' +
                ", is_subscribed='" + is_subscribed + '\'' +
                ", subscription_type='" + subscription_type + '\'' +
                ", description='" + description + '\'' +
                ", is_image_selected='" + is_image_selected + '\'' +
                ", title='" + title + '\'' +
                ", image='" + image + '\'' +
                ", image_thumb='" + image_thumb + '\'' +
                ", merchandise_discount='" + merchandise_discount + '\'' +
                ", merch_discount_code='" + merch_discount_code + '\'' +
                ", unlock_ppv_event='" + unlock_ppv_event + '\'' +
                ", is_one_month_trial='" + is_one_month_trial + '\'' +
                ", set_to_cancel_at_month_end='" + set_to_cancel_at_month_end + '\'' +
                ", subscription_end_date='" + subscription_end_date + '\'' +
                ", android_product_id='" + android_product_id + '\'' +
                '}';
    }
}
