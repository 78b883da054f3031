/*
 * Renders the account settings screen, with forms to change the password and the email, an
 * optional deactivate section and a delete-account section, each action gated by a confirmation
 * dialog. AccountSettingsView takes the two form states held by ProfileViewModel and passes them
 * to AccountProfileInformation, which only writes typed text into the fields. The button callbacks
 * validate the forms and raise boolean dialog flags, and confirming a dialog builds a UserBody and
 * calls the view model. The view model's uiState drives the error popup, the loading indicator and
 * navigation: a reported deletion, password change or email change calls backToHome. The current
 * user is fetched once when the screen first composes.
 */
package com.bravalor.presenter.ui.profile.screens.views

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dsc.form_builder.FormState
import com.dsc.form_builder.TextFieldState
import com.bravalor.network.entities.User
import com.bravalor.network.entities.UserBody
import com.bravalor.presenter.HomeActivity
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.authentication.components.CustomBasicTextField
import com.bravalor.presenter.ui.authentication.components.ReusableButton
import com.bravalor.presenter.ui.authentication.components.ReusablePasswordTextField
import com.bravalor.presenter.ui.authentication.components.textFieldCommonModifier
import com.bravalor.presenter.ui.profile.viewmodels.ProfileViewModel
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.darkGray
import com.bravalor.presenter.ui.theme.error2
import com.bravalor.presenter.ui.widget.ConfirmDialog
import com.bravalor.presenter.ui.widget.LoadingIndicator
import com.bravalor.presenter.ui.widget.PopupWindowDialog
import com.bravalor.presenter.ui.widget.account.DeleteAccountDialog
import com.bravalor.presenter.utils.FlagsUtils
import com.bravalor.presenter.utils.getNonScaledSp

/**
 * Owns all dialog and popup flags for the screen and turns uiState changes into side effects,
 * while the child composables stay stateless apart from the form fields.
 */
@Composable
fun AccountSettingsView(viewModel: ProfileViewModel) {
    // remember keeps the same FormState instance across recompositions, so this screen, the child
    // composable and the confirm callbacks all read and write the same TextFieldState objects.
    val emailUpdateFormState = remember { viewModel.emailUpdateFormState }
    val passwordUpdateFormState = remember { viewModel.passwordUpdateFormState }

    // Fields are found by name, and first throws NoSuchElementException if no field has that name,
    // so these strings must match the names used when the view model builds the forms.
    val oldEmailField =
        emailUpdateFormState.fields.first { it.name == "old_email" } as TextFieldState
    val newEmailField =
        emailUpdateFormState.fields.first { it.name == "new_email" } as TextFieldState
    val verifyPasswordField =
        passwordUpdateFormState.fields.first { it.name == "verify_password" } as TextFieldState
    val newPasswordField =
        passwordUpdateFormState.fields.first { it.name == "new_password" } as TextFieldState
    val oldPasswordField =
        passwordUpdateFormState.fields.first { it.name == "old_password" } as TextFieldState

    // Collection runs only while the lifecycle is at least STARTED, and each new state recomposes
    // the screen.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val userSubscription = uiState.userSubscription
    // The dialog flags use plain remember and are lost on a configuration change, unlike hasError
    // and equalEmail, which use rememberSaveable and survive it.
    val showDeleteAccountDialog = remember { mutableStateOf(false) }
    val showPasswordRequiredDialog = remember { mutableStateOf(false) }
    val showChangePasswordDialog = remember { mutableStateOf(false) }
    val showChangeEmailDialog = remember { mutableStateOf(false) }
    // The safe cast yields null when the context is not an Activity, and backToHome then returns
    // without navigating.
    val activity = LocalContext.current as? Activity
    val hasError = rememberSaveable { mutableStateOf(false) }
    val equalEmail = rememberSaveable { mutableStateOf(false) }

    // Copying isError into a local flag lets the popup be dismissed without touching view-model
    // state. The effect reruns only when isError changes: if it goes false to true, the popup
    // opens; once dismissed, it stays hidden until isError turns false and then true again.
    LaunchedEffect(uiState.isError) {
        hasError.value = uiState.isError
    }
    // Each of these effects is keyed on one flag, so navigation fires once per change to true and
    // not on every recomposition.
    LaunchedEffect(uiState.isDeleted) {
        if (uiState.isDeleted) {
            backToHome(activity)
        }
    }
    LaunchedEffect(uiState.isChangePassword) {
        if (uiState.isChangePassword == true) {
            backToHome(activity)
        }
    }
    LaunchedEffect(uiState.isChangeEmail) {
        if (uiState.isChangeEmail == true) {
            backToHome(activity)
        }
    }

    // The key is the constant true, so the fetch runs once each time the screen enters composition
    // and not on recomposition.
    LaunchedEffect(true) {
        viewModel.fetchCurrentUser()
    }


    if (showDeleteAccountDialog.value) {
        val paymentProcessor = userSubscription?.paymentProcessor
        // For example, "play_store" selects the Play Store message, while "stripe", any other
        // value or a null subscription all fall back to the Stripe message.
        val message = when (paymentProcessor) {
            "play_store" -> stringResource(R.string.play_store_delete_account_message)
            "stripe" -> stringResource(R.string.stripe_delete_account_message)
            else -> stringResource(R.string.stripe_delete_account_message)
        }
        // This value is null when no subscription is loaded, and it is passed to
        // DeleteAccountDialog as is.
        val hasSubscriptionCanceled = userSubscription?.hasSubscriptionCanceled
        // Pressing delete only starts the request and closes the dialog. Leaving the screen
        // happens later, through the isDeleted effect.
        DeleteAccountDialog(
            description = message,
            height = 500.dp,
            onCancel = { showDeleteAccountDialog.value = false },
            onDelete = {
                viewModel.deleteAccount()
                showDeleteAccountDialog.value = false
            },
            isDeleteAccount = true,
            enableDeleteAccount = hasSubscriptionCanceled
        )
    }

    if (showPasswordRequiredDialog.value) {
        val hasSubscriptionCanceled = userSubscription?.hasSubscriptionCanceled
        DeleteAccountDialog(
            onCancel = { showPasswordRequiredDialog.value = false },
            onDelete = {
                viewModel.deleteAccount()
                showPasswordRequiredDialog.value = false
            },
            isDeleteAccount = false,
            enableDeleteAccount = hasSubscriptionCanceled
        )
    }

    if (showChangePasswordDialog.value) {
        val title = stringResource(R.string.change_password_confirm_title)
        val message = stringResource(R.string.change_password_confirm_message)

        // Field values are read when confirm is pressed, so all three passwords travel together in
        // a single UserBody built from what the user typed.
        ConfirmDialog(title, message, onCancel = {
            showChangePasswordDialog.value = false
        }, onConfirm = {
            val user = User(password = newPasswordField.value, oldPassword = oldPasswordField.value, confirmPassword = verifyPasswordField.value)

            viewModel.changePassword(UserBody(user))
            showChangePasswordDialog.value = false
        })
    }

    if (showChangeEmailDialog.value) {
        // The title string is formatted with the new email, so the dialog names the address that
        // the change will set.
        val title = stringResource(R.string.change_email_confirm_title, newEmailField.value)
        val message = stringResource(R.string.change_email_confirm_message)

        ConfirmDialog(title, message, onCancel = {
            showChangeEmailDialog.value = false
        }, onConfirm = {
            viewModel.changeEmail(UserBody(
                User(email = newEmailField.value)
            ))
            showChangeEmailDialog.value = false
        })
    }
    Column(
        modifier = Modifier
            .padding(vertical = 20.dp)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Both popups are drawn at the top of the scrolling column, above the form sections.
        if (hasError.value) {
            PopupWindowDialog(
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                message = uiState.errorMessage,
                onDismiss = { hasError.value = false }
            )
        }

        // This popup is raised only by onChangeEmail when both email fields hold identical
        // strings.
        if (equalEmail.value) {
            PopupWindowDialog(
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                message = "The new email must be different from the current one",
                onDismiss = { equalEmail.value = false }
            )
        }

        // The password and email forms appear only while this flag is true.
        if (FlagsUtils.accountProfileInformation) {
            AccountProfileInformation(
                emailUpdateFormState,
                passwordUpdateFormState,
                onChangePassword = {
                    if (passwordUpdateFormState.validate()) {
                        // If validate returns false, the dialog stays closed.
                        showChangePasswordDialog.value = true
                    }

                },
                onChangeEmail = {
                    if (newEmailField.value == oldEmailField.value) {
                        equalEmail.value = true
                    } else if (emailUpdateFormState.validate()) {
                        showChangeEmailDialog.value = true
                    }
                }
            )
        }


        // The deactivate section is shown only while this flag is true, and its button is given an
        // empty action.
        if (FlagsUtils.accountDeactivate) {
            DeleteAccount(
                "Deactivate Account",
                "Your profile picture will appear in comments, lists and search",
                "If you deactivate your account you will lose the benefit of paying 5 dollars a month, when you reactivate it you must take one of the available tiers.",
                "DEACTIVATE ACCOUNT",
                {}
            )

            Spacer(modifier = Modifier.height(40.dp))
        }

        // Unlike the other sections, the delete section is always shown. Its dialog message is
        // chosen from the paymentProcessor of the subscription loaded by this call.
        DeleteAccount(
            "Delete Account",
            "By deleting your account You will lose your profile, information and subscription and you won't be able to recover it.",
            "To delete your account, you must cancel your subscription first.",
            "DELETE ACCOUNT",
            {
                // The dialog is shown once the subscription has been loaded
                viewModel.getUserSubscription { showDeleteAccountDialog.value = true }
            }
        )

        // The indicator is the last child of the column and follows uiState.isLoading.
        LoadingIndicator(uiState.isLoading)
    }
}


/**
 * Renders the password and email forms for the given form states. It only pushes typed text into
 * fields and shows their error messages; validation, dialogs and requests stay with the caller
 * through the two callbacks.
 */
@Composable
fun AccountProfileInformation(
    formState: FormState<TextFieldState>,
    changePasswordFormState: FormState<TextFieldState>,
    onChangePassword: () -> Unit,
    onChangeEmail: () -> Unit
) {

    // These name lookups must match those in AccountSettingsView, because both sides must hold the
    // same field objects for the confirm callbacks to see the typed text.
    val oldEmailField = formState.fields.first { it.name == "old_email" } as TextFieldState
    val newEmailField = formState.fields.first { it.name == "new_email" } as TextFieldState
    val verifyPasswordField =
        changePasswordFormState.fields.first { it.name == "verify_password" } as TextFieldState
    val newPasswordField =
        changePasswordFormState.fields.first { it.name == "new_password" } as TextFieldState
    val oldPasswordField =
        changePasswordFormState.fields.first { it.name == "old_password" } as TextFieldState

    // The header is emitted outside the padded Column, so it sits in the caller's column without
    // the 20dp horizontal padding.
    Text(
        text = "Account Settings",
        style = BravaLorTypography.header4.copy(fontSize = getNonScaledSp(20))
    )

    Spacer(modifier = Modifier.height(40.dp))

    Column(
        modifier = Modifier.padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //Change Password
        Text(
            text = "Change Password",
            style = BravaLorTypography.header4.copy(fontSize = getNonScaledSp(20))
        )

        // Password fields receive no value, only onValueChange. Each keystroke goes into the
        // TextFieldState through change, and errorMessage shows the result of the last validate
        // call.
        ReusablePasswordTextField(
            placeholder = "Enter your  current password",
            errorMessage = oldPasswordField.errorMessage,
            onValueChange = {
                oldPasswordField.change(it)
            },
        )

        ReusablePasswordTextField(
            label = "New Password",
            placeholder = "Enter your new password",
            errorMessage = newPasswordField.errorMessage,
            onValueChange = {
                newPasswordField.change(it)
            },
        )

        ReusablePasswordTextField(
            label = "Retype New Password",
            placeholder = "Enter your new password",
            errorMessage = verifyPasswordField.errorMessage,
            onValueChange = {
                verifyPasswordField.change(it)
            },
        )

        Spacer(modifier = Modifier.height(20.dp))

        ReusableButton(text = "CHANGE PASSWORD", onClick = onChangePassword)

        Spacer(modifier = Modifier.height(60.dp))

        Text(
            text = "Change Email",
            style = BravaLorTypography.header4.copy(fontSize = getNonScaledSp(20))
        )

        // The current email is editable and bound to oldEmailField, and its text is what
        // onChangeEmail compares with the new email.
        CustomBasicTextField(
            modifier = textFieldCommonModifier,
            label = "Current Email",
            value = oldEmailField.value,
            onValueChange = {
                oldEmailField.change(it)
            },
            isEnabled = true
        )

        CustomBasicTextField(
            modifier = textFieldCommonModifier,
            label = "New Email",
            errorMessage = newEmailField.errorMessage,
            value = newEmailField.value,
            onValueChange = {
                newEmailField.change(it)
            }
        )

        Spacer(modifier = Modifier.height(20.dp))

        ReusableButton(text = "CHANGE EMAIL", onClick = onChangeEmail)

        Spacer(modifier = Modifier.height(60.dp))
    }
}

/**
 * Draws a reusable section: a title, a description, a warning box and a full-width outlined
 * button. It is used for both deactivate and delete, and onButtonClick defaults to doing nothing.
 */
@Composable
fun DeleteAccount(
    title: String,
    description: String,
    warningText: String,
    buttonTitle: String,
    onButtonClick: () -> Unit = {}
) {
    Text(text = title, style = BravaLorTypography.header4.copy(fontSize = getNonScaledSp(20)))
    Spacer(modifier = Modifier.height(18.dp))

    Text(
        text = description,
        style = BravaLorTypography.bodySmall.copy(fontSize = getNonScaledSp(14)),
        modifier = Modifier.padding(vertical = 10.dp),
    )
    Spacer(modifier = Modifier.height(14.dp))
    // Background is applied before padding, so the rounded error2 box includes the 10dp inner
    // space around the icon and the text.
    Row(
        modifier = Modifier
            .background(error2, shape = RoundedCornerShape(8.dp))
            .fillMaxWidth()
            .padding(10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.warning_diamond),
            contentDescription = "",
            modifier = Modifier.size(16.dp),
            tint = Color.White
        )
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = warningText,
            style = BravaLorTypography.footnote.copy(fontSize = getNonScaledSp(13)),
        )
    }
    Spacer(modifier = Modifier.height(14.dp))
    // Padding comes before fillMaxWidth, so the 10dp is vertical space outside the button and does
    // not narrow it.
    OutlinedButton(
        onClick = onButtonClick,
        modifier = Modifier
            .padding(vertical = 10.dp)
            .fillMaxWidth(),
        border = BorderStroke(1.dp, Color.White),
        colors = ButtonDefaults.outlinedButtonColors(containerColor = darkGray)
    ) {
        Text(
            text = buttonTitle,
            style = BravaLorTypography.subheadline.copy(color = Color.White, fontSize = getNonScaledSp(14))
        )
    }
}

/**
 * Starts HomeActivity and finishes the calling activity, so the settings screen is not left behind
 * it. A null activity makes this return without navigating.
 */
fun backToHome(context: Activity?) {
    if (context == null) return
    val intent = Intent(context, HomeActivity::class.java)
    context?.startActivity(intent)
    // finish runs after startActivity, so the home screen is already launched when the current
    // activity closes.
    context?.finish()
}
