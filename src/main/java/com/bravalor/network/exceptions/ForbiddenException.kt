/*
 * Returned by exceptionError for code 403, carrying the parsed error message.
 */
package com.bravalor.network.exceptions

data class ForbiddenException(
    override val message: String?
) : Exception()
