/*
 * Holds the sign-up form, submits it, and exposes the outcome through observable state. signUpUser
 * does no checking of its own, so validatePasswordAndEmail is where format errors are caught. Both
 * network calls run in viewModelScope on the IO dispatcher and report back only by replacing
 * state, while the two error flows carry per-field validation messages.
 */
package com.bravalor.presenter.ui.authentication.signup.viewmodel

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dsc.form_builder.FormState
import com.dsc.form_builder.TextFieldState
import com.dsc.form_builder.Validators
import com.bravalor.data.base.OperationResult
import com.bravalor.domain.authentication.ResendConfirmationEmailUseCase
import com.bravalor.domain.authentication.SignUpUserUseCase
import com.bravalor.network.entities.SignUpRequest
import com.bravalor.network.entities.SignUpUser
import com.bravalor.presenter.utils.validateEmailMessage
import com.bravalor.presenter.utils.validatePasswordMessage

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

private const val TAG = "SignUpViewModel"

class SignUpViewModel @Inject constructor(
    private val signUpUserUseCase: SignUpUserUseCase,
    private val resendConfirmationEmailUseCase: ResendConfirmationEmailUseCase
) : ViewModel() {

    /**
     * Replaced whole or updated through copy; collectors read the loading, success and error flags
     * and the message.
     */
    val state = MutableStateFlow(SignUpViewState())
    /**
     * These two hold the password and email messages; an empty string means no error, and only
     * validatePasswordAndEmail writes them.
     */
    val passwordErrorState = MutableStateFlow("")
    val emailErrorState = MutableStateFlow("")

    /**
     * Each field checks only Required here, and email and password formats are checked separately.
     * Other code looks fields up by these names with first, so renaming one throws
     * NoSuchElementException. The email field's transform trims and lowercases its text.
     */
    val formState = FormState(
        fields =
        listOf(
            TextFieldState(
                name = "first_name",
                value = "",
                validators = listOf(Validators.Required())
            ),
            TextFieldState(
                name = "last_name",
                value = "",
                validators = listOf(Validators.Required())
            ),
            TextFieldState(
                name = "email",
                value = "",
                trailingTextTransform = {
                    it.trim().lowercase()
                },
                validators = listOf(Validators.Required())
            ),
            TextFieldState(
                name = "password",
                value = "",
                validators = listOf(Validators.Required())
            )
        )
    )


    fun signUpUser() {
        // Replacing the whole state instead of copying it clears any earlier error or success
        // before the request starts.
        state.value = SignUpViewState(loading = true)
        val firstName = formState.fields.first { it.name == "first_name" }.value
        val lastName = formState.fields.first { it.name == "last_name" }.value
        val email = formState.fields.first { it.name == "email" }.value
        val password = formState.fields.first { it.name == "password" }.value
        val newUser = SignUpRequest(
            SignUpUser(
                firstName, lastName, email, password
            ),
            ""
        )
        viewModelScope.launch(Dispatchers.IO) {
            val result =
                signUpUserUseCase(newUser)
            if (result is OperationResult.Success) {
                Log.d(TAG, "${result.data}")
                state.value =
                    state.value.copy(
                        loading = false,
                        isSuccess = true
                    )
            } else if (result is OperationResult.Error) {
                Log.e(TAG, "${result.exception}")
                // Uses a fixed text when the exception or its message is null.
                val message = result.exception?.message ?: "Invalid Credentials"
                state.value =
                    state.value.copy(
                        loading = false, isError = true, errorMessage = message
                    )
            }
        }
    }

    fun validatePasswordAndEmail(): Boolean {
        val password = formState.fields.first { it.name == "password" }.value
        val email = formState.fields.first { it.name == "email" }.value
        // All three checks run before the return, so both error flows refresh even when the form
        // check has already failed.
        val isFormValid = formState.validate()
        passwordErrorState.value = password.validatePasswordMessage()
        emailErrorState.value = email.validateEmailMessage()
        // For example, a valid form with an empty password message and a non-empty email message
        // gives false.
        return isFormValid && passwordErrorState.value.isEmpty() && emailErrorState.value.isEmpty()
    }

    fun resendConfirmationEmail() {
        viewModelScope.launch(Dispatchers.IO) {
            // Read inside the coroutine, so the email sent is the field's value when the coroutine
            // runs.
            val email = formState.fields.first { it.name == "email" }.value
            val result = resendConfirmationEmailUseCase.invoke(email)
            if (result is OperationResult.Error) {
                Log.e(TAG, "${result.exception}")
                val message = result.exception?.message ?: "Could not resend confirmation email"
                // Success leaves state untouched, and loading is never changed here.
                state.value = state.value.copy(isError = true, errorMessage = message)
            }
        }
    }

    fun resetState() {
        // Clears the flags, the message and the form fields; the two error flows keep their
        // values.
        this.state.value = SignUpViewState()
        this.formState.reset()
    }
}
