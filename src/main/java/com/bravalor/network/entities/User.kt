package com.bravalor.network.entities

import com.google.gson.annotations.SerializedName

/**
 * Gson leaves out the null fields, so each request sends only what it sets.
 */
data class User(
    val email: String? = null,
    val password: String? = null,
    @SerializedName("old_password") val oldPassword: String? = null,
    @SerializedName("confirm_password") val confirmPassword: String? = null,
    @SerializedName("first_name") val firstName: String? = null,
    @SerializedName("last_name") val lastName: String? = null,
    val username: String? = null,
    @SerializedName("permanent_delete") var permanentDelete: Boolean? = null
)
