/*
 * Returned for code 404 with the fixed message "Not Found"; the parsed message is not used.
 */
package com.bravalor.network.exceptions

data class NotFoundException(
    override val message: String?
) : Exception() {
}
