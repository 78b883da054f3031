/*
 * Shows the login and sign-up forms behind a two-tab toggle inside a scaffold with a back button,
 * driven by the state flows of both view models. Each view model's error flag is copied into a
 * local saveable flag, so an error popup can be dismissed without touching the view model. When
 * login succeeds, the screen either stores the redirector's individual comment in the shared app
 * state and then pops the back stack, or pops straight away. Both back paths first clear any
 * stored comment and pop only in the callback that runs after that update finishes.
 */
package com.bravalor.presenter.ui.authentication

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.authentication.components.ButtonWithBottomBorder
import com.bravalor.presenter.ui.authentication.components.VerifyEmailDialog
import com.bravalor.presenter.ui.authentication.login.viewmodel.LoginViewModel
import com.bravalor.presenter.ui.authentication.login.views.LoginView
import com.bravalor.presenter.ui.authentication.signup.viewmodel.SignUpViewModel
import com.bravalor.presenter.ui.authentication.signup.views.SignUpView
import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavGraph
import com.bravalor.presenter.ui.widget.PopupWindowDialog
import com.bravalor.presenter.ui.widget.SingleClickIconButton
import com.bravalor.utilities.AppUIState
import com.bravalor.utilities.IndividualComment

import kotlinx.coroutines.launch

/**
 * Registered as the start destination of the authentication graph and also as a destination of the
 * subscription graph. A null redirector, or one without a comment, means a plain pop on success.
 * defaultEmail reaches only LoginView.
 */
@OptIn(ExperimentalMaterial3Api::class)
@AuthenticationNavGraph(start = true)
@SubscriptionNavGraph
@Composable
fun AuthenticationScreen(
    navigator: DestinationsNavigator,
    redirector: AuthenticationRedirection? = null,
    defaultEmail: String? = null,
    loginViewModel: LoginViewModel = hiltViewModel(),
    signUpViewModel: SignUpViewModel = hiltViewModel()
) {
    // Tied to the composition, so a launch from updateIndividualCommentState is cancelled if the
    // screen leaves composition before it finishes, and its onDone would then never run.
    val coroutineScope = rememberCoroutineScope()
    val loginViewState by loginViewModel.state.collectAsStateWithLifecycle()
    val signupViewState by signUpViewModel.state.collectAsStateWithLifecycle()
    // Starts on the login tab and keeps the chosen tab across configuration changes.
    var isLoginScreen by rememberSaveable { mutableStateOf(true) }

    // Local copies of the view models' error flags. Dismissing a popup clears only the copy. If
    // isError stays true, the popup does not come back until isError turns false and then true
    // again, because the effects below run only when the value changes.
    var hasLoginError by rememberSaveable { mutableStateOf(false) }
    var hasSignUpError by rememberSaveable { mutableStateOf(false) }

    // Replaces the app state with a new AppUIState that sets only individualComment, so every
    // other field takes the constructor's default. onDone runs inside the same coroutine, after
    // updateAppState returns, which keeps the update ahead of whatever onDone does.
    val updateIndividualCommentState: (IndividualComment?, onDone: () -> Unit) -> Unit = { individualComment, onDone ->
        coroutineScope.launch {
            loginViewModel.appState.updateAppState(
                AppUIState(
                    individualComment = individualComment,
                )
            )
            onDone()
        }
    }
    // Clears any pending comment redirection before running the given action
    val noRedirection = remember<(() -> Unit) -> Unit>(updateIndividualCommentState) {
        {
            // Passing null wipes the stored comment, so leaving through back never carries a
            // redirection forward.
            updateIndividualCommentState(null, it)
        }
    }
    // Shared by the top bar icon and the system BackHandler, so both paths clear the comment
    // before popping.
    val onBack = remember<() -> Unit>(noRedirection, navigator) {
        {
            noRedirection {
                navigator.popBackStack()
            }
        }
    }

    // Runs only when isError changes, and mirrors the new value into the local flag.
    LaunchedEffect(loginViewState.isError) {
        hasLoginError = loginViewState.isError
    }

    LaunchedEffect(signupViewState.isError) {
        hasSignUpError = signupViewState.isError
    }

    Box(Modifier.background(com.bravalor.presenter.ui.theme.background)) {
        Scaffold(modifier = Modifier.fillMaxSize(),
            topBar = {
                TopAppBar(
                    title = { },
                    navigationIcon = {
                        SingleClickIconButton(onClick = onBack) {
                            Icon(
                                imageVector = Icons.Default.ArrowBack,
                                contentDescription = "Back"
                            )
                        }
                    },
                    colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = Color.Transparent)
                )
            },
            containerColor =  com.bravalor.presenter.ui.theme.background
        ) { safeArea ->
            if (hasLoginError) {
                // The remembered dismiss lambda only resets the local flag. The view model's error
                // state stays as it is.
                PopupWindowDialog(
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                    onDismiss = remember {
                        {
                            hasLoginError = false
                        }
                    },
                    message = loginViewState.errorMessage
                )
            }

            if (hasSignUpError) {
                PopupWindowDialog(
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                    onDismiss = remember {
                        {
                            hasSignUpError = false
                        }
                    },
                    message = signupViewState.errorMessage
                )
            }

            // Unlike the error popups, this dialog reads the view model state directly, so closing
            // it must go through dismissVerifyDialog.
            if (loginViewState.showVerifyEmailDialog) {
                VerifyEmailDialog(
                    loginViewState.email,
                    onClick = {
                        loginViewModel.resendConfirmationEmail()
                    },
                    onClose = {
                        loginViewModel.dismissVerifyDialog()
                    }
                )
            }

            // padding(safeArea) comes first so the content starts below the top bar. The scroll is
            // applied last, inside both paddings.
            Column(
                modifier = Modifier
                    .padding(safeArea)
                    .padding(
                        horizontal = 20.dp,
                        vertical = 10.dp
                    )
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Image(
                    painter = painterResource(id = R.drawable.horizontal_logo),
                    contentDescription = "logo"
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = 20.dp
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // With no buttonText, this tab uses ButtonWithBottomBorder's default label.
                    // Both tabs have weight(1f), so they split the row width equally after the
                    // 10dp spacer.
                    ButtonWithBottomBorder(
                        modifier = Modifier.weight(1f),
                        onClick = remember {
                            {
                                isLoginScreen = true
                            }
                        },
                        isSelected = isLoginScreen
                    )
                    Spacer(modifier = Modifier.width(10.dp))
                    ButtonWithBottomBorder(
                        modifier = Modifier.weight(1f),
                        buttonText = "Sign Up",
                        onClick = remember {
                            {
                                isLoginScreen = false
                            }
                        },
                        isSelected = !isLoginScreen
                    )
                }

                Box {
                    // Switching tabs removes the other form from composition. Only the login form
                    // receives the navigator and the default email.
                    if (isLoginScreen) {
                        LoginView(navigator = navigator, defaultEmail = defaultEmail)
                    } else {
                        SignUpView()
                    }
                }
            }
        }
    }

    // Keyed on isSuccess, so this runs again only when the flag changes. For example, with a
    // redirector holding comment C, C is written into the app state first, and the pop happens
    // only after that write completes.
    LaunchedEffect(loginViewState.isSuccess) {
        if (loginViewState.isSuccess) {
            if (redirector?.individualComment != null) {
                updateIndividualCommentState(redirector.individualComment) {
                    navigator.popBackStack()
                }
            } else {
                navigator.popBackStack()
            }
        }
    }

    // Routes the system back gesture through onBack, so it also clears the stored comment before
    // popping.
    BackHandler(onBack = onBack)
}
