/*
 * Builds the sign-up screen. It looks up four text field states by name in the view model's form
 * and renders one input for each, while collecting the view model's email-error, password-error
 * and sign-up state flows. Tapping the button asks the view model to validate email and password,
 * and sign-up starts only when that check returns true. A successful sign-up shows a verification
 * dialog, and a loading indicator follows the state's loading flag.
 */
package com.bravalor.presenter.ui.authentication.signup.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dsc.form_builder.TextFieldState
import com.bravalor.presenter.ui.authentication.components.CustomBasicTextField
import com.bravalor.presenter.ui.authentication.components.ReusableButton
import com.bravalor.presenter.ui.authentication.components.ReusablePasswordTextField
import com.bravalor.presenter.ui.authentication.components.VerifyEmailDialog
import com.bravalor.presenter.ui.authentication.components.textFieldCommonModifier
import com.bravalor.presenter.ui.authentication.signup.viewmodel.SignUpViewModel
import com.bravalor.presenter.ui.widget.LoadingIndicator

@Composable
fun SignUpView(
    model: SignUpViewModel = hiltViewModel()
){
    // remember keeps the same form state object across recompositions, so the field lookups below
    // always read the model's form.
    val state = remember{
        model.formState
    }
    // first throws if no field carries this name, and the cast fails if that field is not a
    // TextFieldState, so these names must match the form's field names exactly.
    val firstNameState = state.fields.first { it.name == "first_name" } as TextFieldState
    val lastNameState = state.fields.first { it.name == "last_name" } as TextFieldState
    val emailState = state.fields.first { it.name == "email" } as TextFieldState
    val passwordState = state.fields.first { it.name == "password" } as TextFieldState
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED.
    val passwordErrorState = model.passwordErrorState.collectAsStateWithLifecycle()
    val emailErrorState = model.emailErrorState.collectAsStateWithLifecycle()
    val signUpState = model.state.collectAsStateWithLifecycle()

    // The dialog is drawn on every recomposition while isSuccess holds; its trailing lambda calls
    // resetState.
    if(signUpState.value.isSuccess){
        VerifyEmailDialog(
            emailState.value,
            onClick = {
                model.resendConfirmationEmail()
            }){
            model.resetState()
        }
    }

    Column (
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start){
        CustomBasicTextField(
            modifier = textFieldCommonModifier,
            label = "First Name",
            value = firstNameState.value,
            errorMessage = firstNameState.errorMessage,
            placeholder = "Enter your first name",
            onValueChange = {
                firstNameState.change(it)
            }

        )
        CustomBasicTextField(
            modifier = textFieldCommonModifier,
            label = "Last Name",
            value = lastNameState.value,
            errorMessage = lastNameState.errorMessage,
            placeholder = "Enter your last name",
            onValueChange = {
                lastNameState.change(it)
            }

        )
        // Unlike the name fields, the email error comes from the model's emailErrorState flow, not
        // from emailState.errorMessage.
        CustomBasicTextField(
            modifier = textFieldCommonModifier,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                autoCorrect = false,
            ),
            label = "Email",
            value = emailState.value,
            errorMessage = emailErrorState.value,
            placeholder = "Enter your email address",
            onValueChange = {
                emailState.change(it)
            }
        )
        // The password field is given no value here, only the change callback and the error from
        // the model's flow.
        ReusablePasswordTextField(
            onValueChange = {
                passwordState.change(it)
            },
            errorMessage = passwordErrorState.value,
        )
        Spacer(modifier = Modifier.height(20.dp))
        ReusableButton(
            text = "CREATE ACCOUNT",
            onClick = {
                val error = model.validatePasswordAndEmail()
                when(error){
                    // A false result does nothing here; only true goes on to signUpUser.
                    false -> Unit
                    true -> {
                        model.signUpUser()
                    }
                }
            },
        )
    }
    // Emitted after the Column, so it is composed after the form within the same parent.
    LoadingIndicator(isLoading = signUpState.value.loading)
}
