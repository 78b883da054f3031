/*
 * Holds either a result value or an error that may carry a null exception.
 */
package com.bravalor.data.base

sealed class OperationResult<out T> {
    data class Success<T>(val data: T) : OperationResult<T>()
    /**
     * Typed as Nothing, so through covariance one Error fits any OperationResult<T>.
     */
    data class Error(val exception: Exception?) : OperationResult<Nothing>()
}
