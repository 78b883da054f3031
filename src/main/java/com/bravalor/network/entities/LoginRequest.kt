/*
 * Login body: a user plus a captcha token sent as g-recaptcha-response.
 */
package com.bravalor.network.entities

import com.google.gson.annotations.SerializedName

data class LoginRequest (
    val user: User = User(),
    @SerializedName("g-recaptcha-response") val captchaToken: String = "12345"
)
