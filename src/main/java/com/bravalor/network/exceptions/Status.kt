/*
 * Gson reads the error body into this type; its "status" object supplies the error code and
 * message.
 */
package com.bravalor.network.exceptions

import com.google.gson.annotations.SerializedName

data class Status(
    @SerializedName("status")
    val status: ErrorModel?
)
