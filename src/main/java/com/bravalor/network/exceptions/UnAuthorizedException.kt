/*
 * Returned by exceptionError for code 401, carrying the message parsed from the error body.
 */
package com.bravalor.network.exceptions

data class UnAuthorizedException(
    override val message: String?
) : Exception()
