/*
 * Immutable snapshot of the login screen, which LoginViewModel replaces or copies on each state
 * change.
 */
package com.bravalor.presenter.ui.authentication.login.viewmodel

data class LoginViewState(
    val loading: Boolean = false,
    val isError: Boolean = false,
    val isSuccess: Boolean = false,
    val errorMessage: String = "",
    val showVerifyEmailDialog: Boolean = false,
    val email: String = "",
)
