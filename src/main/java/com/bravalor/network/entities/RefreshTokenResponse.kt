/*
 * Parses a token pair from the JSON keys access_token and refresh_token.
 */
package com.bravalor.network.entities

import com.google.gson.annotations.SerializedName

data class RefreshTokenResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String
)
