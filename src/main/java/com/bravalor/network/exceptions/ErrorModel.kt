/*
 * Gson model for the error body's status object; a null code is mapped as 0, which yields a plain
 * Exception with an empty message.
 */
package com.bravalor.network.exceptions

data class ErrorModel(
    val error: Boolean? = null,
    val code: Int? = null,
    val message: String? = null
)
