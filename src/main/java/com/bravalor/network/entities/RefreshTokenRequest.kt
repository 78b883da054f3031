/*
 * Request body carrying one refresh token under the JSON key refresh_token.
 */
package com.bravalor.network.entities

import com.google.gson.annotations.SerializedName

data class RefreshTokenRequest(@SerializedName("refresh_token") val refreshToken: String)
