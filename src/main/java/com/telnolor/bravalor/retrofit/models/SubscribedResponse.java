/*
 * Holds one subscription status JSON object, read by Gson into seven String fields through
 * @SerializedName, with toString printing all seven on one line.
 */
package com.telnolor.bravalor.retrofit.models;

import com.google.gson.annotations.SerializedName;

public class SubscribedResponse {

    /**
     * Flags here stay text: a JSON true becomes "true", a JSON 1 becomes "1", and a missing key
     * leaves null, so each has three possible states.
     */
    @SerializedName("is_subscribed")
    public String is_subscribed = null;

    /**
     * renewal_date is raw text; no date parsing happens in this class.
     */
    @SerializedName("renewal_date")
    public String renewal_date = null;

    @SerializedName("set_to_cancel_at_month_end")
    public String set_to_cancel_at_month_end = null;

    @SerializedName("is_one_month_trial")
    public String is_one_month_trial = null;

    @SerializedName("tier")
    public String tier = null;

    @SerializedName("is_on_grace_period")
    public String is_on_grace_period = null;

    @SerializedName("payment_type")
    public String payment_type = null;

    @Override
    public String toString() {
        return "SubscribedResponse{" +
                "is_subscribed='" + is_subscribed + '\'' +
                ", renewal_date='" + renewal_date + '\'' +
                ", set_to_cancel_at_month_end='" + set_to_cancel_at_month_end + '\'' +
                ", is_one_month_trial='" + is_one_month_trial + '\'' +
                ", tier='" + tier + '\'' +
                ", is_on_grace_period='" + is_on_grace_period + '\'' +
                ", payment_type='" + payment_type + '\'' +
                '}';
    }
}
