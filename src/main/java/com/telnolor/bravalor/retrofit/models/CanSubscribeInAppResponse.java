/*
 * Decodes a six-key JSON reply into nullable Strings bound by @SerializedName, and toString prints
 * all six for logging.
 */
package com.telnolor.bravalor.retrofit.models;

import com.google.gson.annotations.SerializedName;

public class CanSubscribeInAppResponse {

    @SerializedName("subscription_type")
    public String subscription_type = null;
    /**
     * This flag and the two below come back as text, so a caller has to check for a specific
     * string and treat null, from an absent key, as its own case.
     */
    @SerializedName("set_to_cancel_at_month_end")
    public String set_to_cancel_at_month_end = null;
    @SerializedName("subscribed_to_different_account")
    public String subscribed_to_different_account = null;
    @SerializedName("force_user_to_signup_device_account")
    public String force_user_to_signup_device_account = null;
    /**
     * toString below includes this field, so the logged form carries the full email text.
     */
    @SerializedName("user_email")
    public String user_email = null;
    @SerializedName("is_private_email")
    public String is_private_email = null;

    @Override
    public String toString() {
        // Null fields print as 'null' inside the quotes.
        return "CanSubscribeInAppResponse{" +
                "subscription_type='" + subscription_type + '\'' +
                ", set_to_cancel_at_month_end='" + set_to_cancel_at_month_end + '\'' +
                ", subscribed_to_different_account='" + subscribed_to_different_account + '\'' +
                ", force_user_to_signup_device_account='" + force_user_to_signup_device_account + '\'' +
                ", user_email='" + user_email + '\'' +
                ", is_private_email='" + is_private_email + '\'' +
                '}';
    }
}
