/*
 * Maps a success or error OperationResult onto one ResultTransformation, so callers read data, the
 * error flag and the message the same way.
 */
package com.bravalor.presenter.utils

import com.bravalor.data.base.OperationResult

fun <T> OperationResult<out T>.toResultTransformation(): ResultTransformation<T> =
    when (this) {
        is OperationResult.Success -> ResultTransformation(data = this.data)
        is OperationResult.Error -> ResultTransformation(isError = true, message = this.exception?.message ?: "Unknown error")
    }
