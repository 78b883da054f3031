/*
 * User fields for sign-up; Gson writes name and lastName as first_name and last_name, others
 * unchanged.
 */
package com.bravalor.network.entities

import com.google.gson.annotations.SerializedName

data class SignUpUser(
    @SerializedName("first_name") val name: String = "Jane",
    @SerializedName("last_name") val lastName: String = "Doe",
    val email: String = "jane.doe@mail.example",
    val password: String = "PASSWORD_PLACEHOLDER",
)
