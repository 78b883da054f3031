/*
 * Decodes a purchase reply with code, tier and plan as nullable Strings bound by @SerializedName;
 * toString prints all three, showing null fields as 'null'.
 */
package com.telnolor.bravalor.retrofit.models;

import com.google.gson.annotations.SerializedName;

public class InAppGiftPurchaseResponse {

    @SerializedName("code")
    public String code = null;
    @SerializedName("tier")
    public String tier = null;
    @SerializedName("plan")
    public String plan = null;

    @Override
    public String toString() {
        return "InAppGiftPurchaseResponse{" +
                "code='" + code + '\'' +
                ", tier='" + tier + '\'' +
                ", plan='" + plan + '\'' +
                '}';
    }
}
