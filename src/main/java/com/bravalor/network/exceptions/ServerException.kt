/*
 * Returned for any HTTP status from 500 to 599, before the error body is read.
 */
package com.bravalor.network.exceptions

data class ServerException(
    override val message: String?
) : Exception()
