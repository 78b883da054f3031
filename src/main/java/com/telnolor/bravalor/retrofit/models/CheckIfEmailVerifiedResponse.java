/*
 * Wraps the single flag show_verify_email_popup, decoded by Gson as text; it stays null when the
 * key is missing, and toString then prints 'null'.
 */
package com.telnolor.bravalor.retrofit.models;

import com.google.gson.annotations.SerializedName;

public class CheckIfEmailVerifiedResponse {

    @SerializedName("show_verify_email_popup")
    public String show_verify_email_popup = null;

    @Override
    public String toString() {
        return "CheckIfEmailVerifiedResponse{" +
                "show_verify_email_popup='" + show_verify_email_popup + '\'' +
                '}';
    }
}
