/*
 * Request body holding the email for a password-reset call, with a default value.
 */
package com.bravalor.network.entities

data class ResetPasswordUser(
    val email: String = "jane.doe@mail.example"
)
