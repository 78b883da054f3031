/*
 * Renders a password-reset screen that takes an email, checks it against the view model's form
 * rules and asks the view model to send a recovery link. The composable only reads state:
 * `model.state` supplies the loading, error and success flags, and each new value redraws the
 * popups and loading indicator over the form. The email input is tied to the "email" field of
 * `model.formState`. Typing writes into that field, and its `errorMessage` is shown under the
 * input. The back arrow leaves the screen by popping the navigator's back stack.
 */
package com.bravalor.presenter.ui.authentication.resetpassword.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dsc.form_builder.TextFieldState
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.authentication.AuthenticationNavGraph
import com.bravalor.presenter.ui.authentication.components.CustomBasicTextField
import com.bravalor.presenter.ui.authentication.components.ReusableButton
import com.bravalor.presenter.ui.authentication.components.textFieldCommonModifier
import com.bravalor.presenter.ui.authentication.resetpassword.viewmodel.ResetPasswordViewModel
import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavGraph
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.success2
import com.bravalor.presenter.ui.widget.LoadingIndicator
import com.bravalor.presenter.ui.widget.PopupWindowDialog
import com.bravalor.presenter.ui.widget.SingleClickIconButton

/**
 * Both nav-graph annotations put this screen in the authentication graph and the subscription
 * graph. `model` defaults to a Hilt-provided `ResetPasswordViewModel`, and a caller can pass
 * another instance instead.
 */
@Composable
@AuthenticationNavGraph
@SubscriptionNavGraph
@OptIn(ExperimentalMaterial3Api::class)
fun ResetPasswordView(
    navigator: DestinationsNavigator,
    model: ResetPasswordViewModel = hiltViewModel<ResetPasswordViewModel>()
) {

    // `collectAsStateWithLifecycle` collects only while the lifecycle is at least STARTED, and
    // each emitted value recomposes the screen.
    val state by model.state.collectAsStateWithLifecycle()
    // `remember` keeps the same form-state object across recompositions, so the field lookup below
    // and the button's `validate()` call work on one instance.
    val formState = remember { model.formState }
    // This needs a field named "email" that is a `TextFieldState`. If there is no such field,
    // `first` throws. If the field has another type, the cast throws.
    val emailState = formState.fields.first { it.name == "email" } as TextFieldState
    Box(
        modifier = Modifier.background(background),
        contentAlignment = Alignment.TopStart
    ) {
        // The content lambda receives `safeArea` padding, which reserves space for the transparent
        // top bar.
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                TopAppBar(
                    title = {},
                    navigationIcon = {
                        SingleClickIconButton(
                            onClick = { navigator.popBackStack() },
                            icon = {
                                Icon(
                                    modifier = Modifier.size(22.dp),
                                    painter = painterResource(id = R.drawable.arrow_left),
                                    contentDescription = "",
                                    tint = Color.White,
                                )
                            },
                        )
                    },
                    colors =
                        TopAppBarDefaults.centerAlignedTopAppBarColors(
                            containerColor = Color.Transparent,
                        ),
                )
            },
            containerColor = background,
        ) { safeArea ->

            if (state.isError)PopupWindowDialog(
                modifier = Modifier
                    .padding(horizontal = 20.dp, vertical = 10.dp),
                message = state.errorMessage,
            )

            // The success and error checks are independent. If both flags are true, both popups
            // are composed.
            if (state.isSuccess)PopupWindowDialog(
                modifier = Modifier
                    .padding(horizontal = 20.dp, vertical = 10.dp),
                message = "Link sent to email",
                accentColor = success2,
                icon = R.drawable.check
            )

            // `padding(safeArea)` is applied first, so the column starts below the top bar. The
            // 20/10 dp inset is then added on top of that.
            Column(
                modifier =
                    Modifier
                        .padding(safeArea)
                        .padding(horizontal = 20.dp, vertical = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    "Forgot your password?",
                    style = BravaLorTypography.header4.copy(
                        color = Color.White
                    )
                )

                Spacer(modifier = Modifier.height(20.dp))

                // Every edit is passed to `emailState.change`, and the field's `value` is read
                // back on recomposition. The input therefore shows whatever the form field holds.
                CustomBasicTextField(
                    label = "Email",
                    value = emailState.value,
                    errorMessage = emailState.errorMessage,
                    modifier = textFieldCommonModifier,
                    onValueChange = { emailState.change(it) },
                )

                Spacer(modifier = Modifier.height(20.dp))

                // The request is sent only when `formState.validate()` returns true. If validation
                // fails, `sendResetEmailPassword` is not called at all.
                ReusableButton(
                    text = "SEND RECOVERY LINK",
                    onClick = {
                        if (formState.validate())model.sendResetEmailPassword()
                    }
                )
            }

            // This is composed after the column, so it comes after the form inside the content
            // lambda. Whether it shows is driven only by `state.loading`.
            LoadingIndicator(isLoading = state.loading)
        }
    }

}
