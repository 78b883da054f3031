/*
 * Sign-up body: Gson nests the user under "user" beside the captcha token key.
 */
package com.bravalor.network.entities

import com.google.gson.annotations.SerializedName

data class SignUpRequest(
    @SerializedName("user") val signUpUser: SignUpUser,
    @SerializedName("g-recaptcha-response") val captchaToken: String = "12345"
)
