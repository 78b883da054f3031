/*
 * With no @SerializedName, Gson binds the keys is_paused, success and msg by field name; absent
 * keys leave 0, false and null.
 */
package com.telnolor.bravalor.retrofit.models;

public class SubscriptionHoldStatusResponse {

    public int is_paused;
    public boolean success;
    public String msg;

    @Override
    public String toString() {
        return "SubscriptionHoldStatusResponse{" +
                "is_paused=" + is_paused +
                ", success=" + success +
                ", msg='" + msg + '\'' +
                '}';
    }
}
