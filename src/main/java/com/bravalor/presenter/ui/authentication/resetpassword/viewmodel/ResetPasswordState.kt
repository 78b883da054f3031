/*
 * Holds the reset-password screen's progress, outcome flags and error text.
 */
package com.bravalor.presenter.ui.authentication.resetpassword.viewmodel

data class ResetPasswordState(
    val loading: Boolean = false,
    val isError: Boolean = false,
    val isSuccess: Boolean = false,
    val errorMessage: String = ""
)
