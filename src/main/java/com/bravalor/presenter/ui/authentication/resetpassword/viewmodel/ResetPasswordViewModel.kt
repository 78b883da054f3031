/*
 * Sends a password-reset email for the address in a one-field form and reports progress through a
 * state flow. sendResetEmailPassword marks the state as loading, reads the email field, then calls
 * the use case on the IO dispatcher inside viewModelScope. The result turns loading off and sets
 * either the success flag or the error flag with a message.
 */
package com.bravalor.presenter.ui.authentication.resetpassword.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dsc.form_builder.FormState
import com.dsc.form_builder.TextFieldState
import com.dsc.form_builder.Validators
import com.bravalor.data.base.OperationResult
import com.bravalor.domain.authentication.SendEmailResetPasswordUseCase
import com.bravalor.network.entities.ResetPasswordRequest
import com.bravalor.network.entities.ResetPasswordUser
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

private const val TAG = "ResetPasswordViewModel"

@HiltViewModel
class ResetPasswordViewModel @Inject constructor(
    private val sendEmailResetPasswordUseCase: SendEmailResetPasswordUseCase
) : ViewModel() {

    /**
     * Only this view model can replace the state, and observers see it move from loading to
     * success or error.
     */
    var state = MutableStateFlow(ResetPasswordState())
        private set

    /**
     * The single email field trims and lowercases its input, and it has email-format and required
     * validators.
     */
    val formState: FormState<TextFieldState> = FormState(
        fields =
        listOf(
            TextFieldState(
                name = "email",
                transform = {
                    it.trim().lowercase()
                },
                validators =
                listOf(Validators.Email("Enter a valid email address"), Validators.Required()),
            )
        )
    )

    fun sendResetEmailPassword() {
        // Replacing the whole state instead of copying it clears any earlier error or success
        // before a new request.
        state.value = ResetPasswordState(loading = true)
        val email = formState.fields.first { it.name == "email" }.value
        viewModelScope.launch(Dispatchers.IO) {
            when (val resultOf = sendEmailResetPasswordUseCase.invoke(ResetPasswordRequest(ResetPasswordUser(email)))) {
                is OperationResult.Success -> {
                    Log.d(TAG, resultOf.data.toString())
                    state.value = state.value.copy(loading = false, isSuccess = true)
                }

                is OperationResult.Error -> {
                    Log.e(TAG, resultOf.exception.toString())
                    // A null exception or a null message both fall back to "Invalid email".
                    val msg = resultOf.exception?.message ?: "Invalid email"
                    state.value =
                        state.value.copy(loading = false, isError = true, errorMessage = msg)
                }
            }
        }
    }
}
