/*
 * Renders the login screen as a Compose destination that binds the view model's form state to
 * email and password inputs and submits a login through the view model only when that form
 * validates. Google sign-in is driven by a local launchGoogle flag: the Google button turns
 * loading on and sets the flag, then each GoogleLauncher callback clears it. Success goes on to
 * loginUserWithProvider, while cancel or error turns loading off. The view model's loading state
 * shows the indicator and disables the Google button, and Facebook login receives the current
 * activity result registry owner.
 */
package com.bravalor.presenter.ui.authentication.login.views

import android.widget.Toast
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dsc.form_builder.TextFieldState
import com.google.android.gms.auth.api.identity.Identity
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.authentication.components.CustomBasicTextField
import com.bravalor.presenter.ui.authentication.components.GoogleAuthClient
import com.bravalor.presenter.ui.authentication.components.GoogleLauncher
import com.bravalor.presenter.ui.authentication.components.ReusableButton
import com.bravalor.presenter.ui.authentication.components.ReusablePasswordTextField
import com.bravalor.presenter.ui.authentication.components.SocialButton
import com.bravalor.presenter.ui.authentication.components.textFieldCommonModifier
import com.bravalor.presenter.ui.authentication.login.viewmodel.LoginViewModel
import com.bravalor.presenter.ui.destinations.ResetPasswordViewDestination
import com.bravalor.presenter.ui.theme.mediumGray
import com.bravalor.presenter.ui.widget.LoadingIndicator

@Destination
@Composable
fun LoginView(
    model: LoginViewModel = hiltViewModel(),
    defaultEmail: String? = null,
    navigator: DestinationsNavigator? = null
) {
    // remember keeps the same formState across recompositions. Fields are looked up by the exact
    // names "email" and "password", so a missing name makes first throw NoSuchElementException,
    // and a field of another type fails the cast.
    val formState = remember { model.formState }
    val email = formState.fields.first { it.name == "email" } as TextFieldState
    val password = formState.fields.first { it.name == "password" } as TextFieldState
    // Collects the view model state only while the lifecycle is active, so state.value gives the
    // latest loading flag on each recomposition.
    val state = model.state.collectAsStateWithLifecycle()

    val context = LocalContext.current
    val owner = LocalActivityResultRegistryOwner.current
    val googleClient = Identity.getSignInClient(context)
    val authClient = GoogleAuthClient(googleClient)

    // Launch request for GoogleLauncher, remembered so it survives recomposition and changes only
    // through the button and the callbacks below.
    val launchGoogle = remember {
        mutableStateOf(false)
    }

    // Keyed on Unit, so the prefill runs once when the screen enters composition; a later change
    // of defaultEmail does not rerun it, and a null value leaves the field untouched.
    LaunchedEffect(key1 = Unit) {
        if (defaultEmail != null) {
            email.change(defaultEmail)
        }
    }

    // Every callback resets the flag to false, so the next Google tap moves it from false to true
    // again. Only cancel and error switch loading off here; success keeps loading on and passes
    // the result to loginUserWithProvider with the "google" provider key.
    GoogleLauncher(
        launch = launchGoogle.value,
        client = authClient,
        onSuccess = {
            launchGoogle.value = false

            model.loginUserWithProvider("google", it)
        },
        onCanceled = { launchGoogle.value = false; model.showLoading(false) },
        onError = { launchGoogle.value = false; model.showLoading(false); Toast.makeText(context, it, Toast.LENGTH_LONG).show() })

    LoadingIndicator(isLoading = state.value.loading)

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CustomBasicTextField(modifier = textFieldCommonModifier,
            label = "Email",
            value = email.value,
            errorMessage = email.errorMessage,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            onValueChange = { email.change(it) },
            placeholder = "Enter your email address"
        )


        // Pressing Go on the keyboard runs the same validate-then-login step as the LOG IN button.
        ReusablePasswordTextField(
            errorMessage = password.errorMessage,
            onValueChange = { password.change(it) },
            onGo = { if (formState.validate()) model.loginUser() })


        // With the default null navigator, tapping does nothing.
        TextButton(
            onClick = { navigator?.navigate(ResetPasswordViewDestination()) },
            modifier = Modifier
                .align(Alignment.End)
                .padding(bottom = 20.dp)
        ) {
            Text(text = "Forget Password?", fontSize = 14.sp)
        }



        ReusableButton(
            text = "LOG IN",
            onClick = { if (formState.validate()) model.loginUser() }
        )

        HorizontalDivider(
            modifier = Modifier.padding(vertical = 20.dp),
            thickness = 1.dp,
            color = mediumGray
        )

        // Loading is switched on before the flag is set, and isEnabled follows that loading state,
        // so further taps are blocked until a callback or the view model clears it.
        SocialButton(
            backgroundColor = Color.White,
            onClick = {
                model.showLoading(true)
                launchGoogle.value = true
            },
            text = "Sign in with Google",
            icon = R.drawable.google_icon,
            fontColor = mediumGray.copy(alpha = .54f),
            isEnabled = state.value.loading.not()
        )

        Spacer(modifier = Modifier.height(12.dp))

        // Passes the registry owner captured from composition. This button sets no isEnabled, so
        // it stays tappable while loading.
        SocialButton(
            onClick = { model.loginUserWithFacebook(owner) },
            text = "Continue with Facebook",
            icon = R.drawable.facebook_logo,
            backgroundColor = Color(0xFF1877F2),
        )
    }
}
