/*
 * Holds either a result's data or an error flag with its message.
 */
package com.bravalor.presenter.utils

data class ResultTransformation<out T>(
    val data: T? = null,
    val isError: Boolean = false,
    val message: String? = null
)
