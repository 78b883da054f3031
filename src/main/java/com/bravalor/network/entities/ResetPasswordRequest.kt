/*
 * Request body that nests the password-reset details inside a single user property.
 */
package com.bravalor.network.entities

data class ResetPasswordRequest(
    val user: ResetPasswordUser
)
