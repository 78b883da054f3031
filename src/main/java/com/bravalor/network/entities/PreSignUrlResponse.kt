/*
 * Holds the JSON reply for a presigned upload, with Gson mapping each snake_case key to a
 * camelCase property.
 */
package com.bravalor.network.entities

import com.google.gson.annotations.SerializedName

/**
 * The x_amz values, policy and status are kept as unparsed strings.
 */
data class PreSignUrlResponse(
    val id: String,
    @SerializedName("attachment_url") val attachmentUrl: String,
    @SerializedName("attachment_key") val attachmentKey: String,
    @SerializedName("success_action_status") val successActionStatus: String,
    @SerializedName("x_amz_credential") val xAmzCredential: String,
    @SerializedName("x_amz_algorithm") val xAmzAlgorithm: String,
    @SerializedName("x_amz_date") val xAmzDate: String,
    @SerializedName("x_amz_signature") val xAmzSignature: String,
    val policy: String
)
