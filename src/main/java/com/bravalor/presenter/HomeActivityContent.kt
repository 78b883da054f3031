/*
 * Builds the home screen's Compose UI and runs side effects keyed on parts of the UI state the
 * activity hands in. Each LaunchedEffect restarts when its key changes, so login, navigation and
 * toast handling follow state changes rather than each recomposition. The shared launchGoogle flag
 * drives the Google launcher, and all three of its callbacks reset the flag. A successful token
 * then goes to the view model's provider login.
 */
package com.bravalor.presenter

import android.content.Context
import android.widget.Toast
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.ramcosta.composedestinations.navigation.navigate
import com.bravalor.presenter.ui.authentication.components.GoogleAuthClient
import com.bravalor.presenter.ui.authentication.components.GoogleLauncher
import com.bravalor.presenter.ui.authentication.login.viewmodel.HomeActivityUiState
import com.bravalor.presenter.ui.authentication.login.viewmodel.HomeActivityViewModel
import com.bravalor.presenter.ui.destinations.AuthenticationScreenDestination
import com.bravalor.presenter.ui.theme.background

/**
 * The Lazy view model is only resolved when a helper or callback reads its value.
 */
class HomeActivityContent (
    private val uiState: State<HomeActivityUiState>,
    private val tokensAreExpired: Boolean,
    private val googleClient: GoogleAuthClient,
    private val homeActivityViewModel: Lazy<HomeActivityViewModel>,
    private val currentSubscriptionHolderEmail: MutableState<String>,
    private val activity: HomeActivity,
    private val owner: ActivityResultRegistryOwner,
    private val launchGoogle: MutableState<Boolean>,
    private val context: Context
) {
    @Composable
    fun Content() {
        // The Unit key runs the current-user check once when Content enters composition.
        LaunchedEffect(Unit) {
            CurrentUserCheck(homeActivityViewModel)()
        }

        val userProfile = uiState.value.userProfile
        val subscriptionHolder = userProfile?.subscriptionHolder
        // Keyed on the holder object, so it reruns whenever the profile's subscription holder
        // changes, including to null.
        LaunchedEffect(subscriptionHolder) {
            updateSubscriptionEmail(uiState, currentSubscriptionHolderEmail)
        }

        LaunchedEffect(uiState.value.navigator) {
            updateNavigator(activity, uiState)
        }

        // Rerunning on each change of the logout-success flag lets login handling start again
        // after a logout.
        LaunchedEffect(uiState.value.showingLogoutSuccess) {
            handleLogin(
                activity,
                owner,
                uiState,
                currentSubscriptionHolderEmail,
                launchGoogle,
                homeActivityViewModel
            )
        }

        LaunchedEffect(uiState.value.isWaitingForSubscriptionActivation) {
            showPendingSubscriptionToast(context, activity, uiState)
        }

        // On expired tokens, tell the user and send them back to authentication
        LaunchedEffect(tokensAreExpired) {
            // The effect also runs on first composition with false, so this check keeps valid
            // sessions from being redirected.
            if (tokensAreExpired) {
                Toast.makeText(context, activity.getString(R.string.session_expiration_message), Toast.LENGTH_LONG).show()
                // With a null navController, the toast still shows but no navigation happens.
                activity.navController?.navigate(
                    AuthenticationScreenDestination(),
                    HomeActivityNavigateLambda(activity)
                )
            }
        }

        // Each callback clears launchGoogle so the launcher does not start again on the next
        // recomposition.
        GoogleLauncher(
            launch = launchGoogle.value,
            client = googleClient,
            onSuccess = { token ->
                launchGoogle.value = false
                homeActivityViewModel.value.loginUserWithProvider("google", token)
            },
            onCanceled = { launchGoogle.value = false },
            onError = { message ->
                launchGoogle.value = false
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            }
        )

        Surface(
            modifier = Modifier.fillMaxSize(),
            color = background
        ) {
            // The main content is built and invoked in one expression on every recomposition of
            // the surface.
            HomeActivityMainContent(activity, uiState, homeActivityViewModel, context)()
        }
    }
}
