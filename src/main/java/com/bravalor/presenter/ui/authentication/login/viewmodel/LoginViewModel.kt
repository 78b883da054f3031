/*
 * Drives the email/password sign-in screen. loginUser reads the two form fields, calls the login
 * use case on an IO coroutine and writes the outcome into the inherited state. A forbidden result
 * opens a verify-email dialog, which resendConfirmationEmail follows up using the same email
 * field. Other errors set a message, and success refreshes the profile and stamps the app state
 * with the current time.
 */
package com.bravalor.presenter.ui.authentication.login.viewmodel

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.dsc.form_builder.FormState
import com.dsc.form_builder.TextFieldState
import com.dsc.form_builder.Validators
import com.bravalor.data.base.OperationResult
import com.bravalor.domain.authentication.LoginUserUseCase
import com.bravalor.domain.authentication.LoginUserWithProviderUseCase
import com.bravalor.domain.authentication.ResendConfirmationEmailUseCase
import com.bravalor.domain.authentication.UpdateAdaptyProfileUseCase
import com.bravalor.network.entities.LoginRequest
import com.bravalor.network.entities.User
import com.bravalor.network.exceptions.ForbiddenException
import com.bravalor.utilities.AppState
import com.bravalor.utilities.AppUIState
import java.time.LocalDateTime
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val TAG = "LoginViewModel"

class LoginViewModel @Inject constructor(
    private val loginUserUseCase: LoginUserUseCase,
    private val resendConfirmationEmailUseCase: ResendConfirmationEmailUseCase,
    loginUserWithProviderUseCase: LoginUserWithProviderUseCase,
    private val updateAdaptyProfileUseCase: UpdateAdaptyProfileUseCase,
    val appState: AppState,
) : LoginProviderViewModel(loginUserWithProviderUseCase, updateAdaptyProfileUseCase, appState) {

    /**
     * The field names here are looked up by string in loginUser and resendConfirmationEmail, so
     * renaming one makes those first() calls throw NoSuchElementException.
     */
    val formState = FormState(
        listOf(
            TextFieldState(
                name = "email",
                validators = listOf(
                    Validators.Required()
                ),
                // Normalize the entered email before validation and use
                transform = { it.trim().lowercase() }
            ),
            TextFieldState(
                name = "password",
                validators = listOf(
                    Validators.Required("Enter your password"),
                )
            )
        )
    )

    fun loginUser() {
        // Starts from a fresh state rather than a copy, so an earlier error or dialog flag is
        // cleared before the request runs.
        state.value = LoginViewState(loading = true)
        val emailField = formState.fields.first { it.name == "email" } as TextFieldState
        val passwordField = formState.fields.first { it.name == "password" } as TextFieldState

        viewModelScope.launch(Dispatchers.IO) {
            // The field values are read when the coroutine runs, not when loginUser is called.
            val loginRequest = LoginRequest(
                User(
                    emailField.value,
                    passwordField.value
                ),
                ""
            )
            val loginResult = loginUserUseCase(loginRequest)
            when (loginResult) {
                is OperationResult.Success -> {
                    state.value = state.value.copy(
                        loading = false,
                        isSuccess = true
                    )
                    Log.d(TAG, "loginUser: ${loginResult.data}")
                    val userProfile = loginResult.data
                    // The profile update runs only when the success result carries non-null data,
                    // while the app-state timestamp below is updated either way.
                    if (userProfile != null) {
                        updateAdaptyProfileUseCase()
                    }
                    appState.updateAppState(AppUIState(LocalDateTime.now()))
                }

                is OperationResult.Error -> {
                    Log.e(TAG, "loginUser: ", loginResult.exception)
                    // A forbidden response leads to the verify-email dialog instead of an error
                    // message, and the entered email is kept in the state alongside it.
                    if (loginResult.exception is ForbiddenException) {
                        state.value = state.value.copy(
                            loading = false,
                            showVerifyEmailDialog = true,
                            email = emailField.value
                        )
                    } else {
                        // Falls back to a fixed text when the exception or its message is null.
                        val msg = loginResult.exception?.message ?: "Invalid email/password"
                        state.value = state.value.copy(
                            loading = false,
                            isError = true,
                            errorMessage = msg
                        )
                    }
                }
            }
        }
    }

    fun resendConfirmationEmail() {
        viewModelScope.launch(Dispatchers.IO) {
            val emailField = formState.fields.first { it.name == "email" } as TextFieldState
            val result = resendConfirmationEmailUseCase(emailField.value)
            // Success leaves the state untouched and only failures surface; loading is not changed
            // in either case.
            if (result is OperationResult.Error) {
                Log.e(TAG, "resendConfirmationEmail: ", result.exception)
                val msg = result.exception?.message ?: "Could not resend confirmation email"
                state.value = state.value.copy(isError = true, errorMessage = msg)
            }
        }
    }

    fun dismissVerifyDialog() {
        // Resets every field to its default, which also clears any error and the stored email.
        state.value = LoginViewState()
    }

    fun showLoading(show: Boolean) {
        // Replaces the state with only the loading flag, so flags such as an error or success are
        // dropped.
        state.value = LoginViewState(loading = show)
    }
}
