/*
 * Holds switch and version values read by Gson from one JSON object, each a String under its
 * @SerializedName key; sixteen of the seventeen fields come in ios/android pairs, and toString
 * prints them all.
 */
package com.telnolor.bravalor.retrofit.models;

import com.google.gson.annotations.SerializedName;

/**
 * Both platforms' values are read; nothing here selects the one for the running device, so callers
 * pick the _android or _ios field themselves.
 */
public class SubscriptionStateResponse {

    /**
     * Switches are text: a JSON true arrives as "true" and a JSON 1 as "1", and a missing key
     * leaves null, so a caller's test decides how each of those three cases is treated.
     */
    @SerializedName("turn_on_app_subscription_ios")
    public String turn_on_app_subscription_ios = null;

    @SerializedName("turn_on_app_subscription_android")
    public String turn_on_app_subscription_android = null;

    @SerializedName("turn_on_app_gift_redeem_ios")
    public String turn_on_app_gift_redeem_ios = null;

    @SerializedName("turn_on_app_gift_redeem_android")
    public String turn_on_app_gift_redeem_android = null;

    @SerializedName("turn_on_app_gift_purchase_ios")
    public String turn_on_app_gift_purchase_ios = null;

    @SerializedName("turn_on_app_gift_purchase_android")
    public String turn_on_app_gift_purchase_android = null;

    @SerializedName("turn_on_event_logging_ios")
    public String turn_on_event_logging_ios = null;

    @SerializedName("turn_on_event_logging_android")
    public String turn_on_event_logging_android = null;

    @SerializedName("enable_bug_report_shake_ios")
    public String enable_bug_report_shake_ios = null;

    @SerializedName("enable_bug_report_shake_android")
    public String enable_bug_report_shake_android = null;

    /**
     * As Strings, versions compare as text, where "10" sorts before "9", so a correct order needs
     * numeric or part-by-part parsing.
     */
    @SerializedName("min_version_android")
    public String min_version_android = null;

    @SerializedName("latest_version_android")
    public String latest_version_android = null;

    /**
     * The key spelling in this annotation must match the server exactly; the field name can change
     * but the string cannot.
     */
    @SerializedName("maintenace_android")
    public String maintenace_android = null;

    @SerializedName("min_version_ios")
    public String min_version_ios = null;

    @SerializedName("latest_version_ios")
    public String latest_version_ios = null;

    @SerializedName("maintenace_ios")
    public String maintenace_ios = null;

    /**
     * A number kept as text; Gson keeps a JSON number's literal, so 5 arrives as "5" and must be
     * parsed before use as a limit.
     */
    @SerializedName("episode_download_limit")
    public String episode_download_limit = null;

    @Override
    public String toString() {
        return "SubscriptionStateResponse{" +
                "turn_on_app_subscription_ios='" + turn_on_app_subscription_ios + '\'' +
                ", turn_on_app_subscription_android='" + turn_on_app_subscription_android + '\'' +
                ", turn_on_app_gift_redeem_ios='" + turn_on_app_gift_redeem_ios + '\'' +
                ", turn_on_app_gift_redeem_android='" + turn_on_app_gift_redeem_android + '\'' +
                ", turn_on_app_gift_purchase_ios='" + turn_on_app_gift_purchase_ios + '\'' +
                ", turn_on_app_gift_purchase_android='" + turn_on_app_gift_purchase_android + '\'' +
                ", turn_on_event_logging_ios='" + turn_on_event_logging_ios + '\'' +
                ", turn_on_event_logging_android='" + turn_on_event_logging_android + '\'' +
                ", enable_bug_report_shake_ios='" + enable_bug_report_shake_ios + '\'' +
                ", enable_bug_report_shake_android='" + enable_bug_report_shake_android + '\'' +
                ", min_version_android='" + min_version_android + '\'' +
                ", latest_version_android='" + latest_version_android + '\'' +
                ", maintenace_android='" + maintenace_android + '\'' +
                ", min_version_ios='" + min_version_ios + '\'' +
                ", latest_version_ios='" + latest_version_ios + '\'' +
                ", maintenace_ios='" + maintenace_ios + '\'' +
                ", episode_download_limit='" + episode_download_limit + '\'' +
                '}';
    }
}
