/*
 * Immutable sign-up screen status; defaults mean idle, with no error message.
 */
package com.bravalor.presenter.ui.authentication.signup.viewmodel

data class SignUpViewState(
    val loading: Boolean = false,
    val isError: Boolean = false,
    val isSuccess: Boolean = false,
    val errorMessage: String = ""
)
