/*
 * Pairs a status code with an optional error flag and message.
 */
package com.bravalor.data.datasource.subscriptions.models

data class Status(val code: Int, val error: Boolean? = false, val message: String? = "")
