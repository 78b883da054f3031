/*
 * Restarts a login after a logout has succeeded, choosing the route from the provider type held in
 * the home UI state. Nothing happens unless showingLogoutSuccess is true.
 */
package com.bravalor.presenter

import androidx.activity.result.ActivityResultRegistryOwner
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ramcosta.composedestinations.navigation.navigate
import com.bravalor.presenter.ui.authentication.login.viewmodel.HomeActivityUiState
import com.bravalor.presenter.ui.authentication.login.viewmodel.HomeActivityViewModel
import com.bravalor.presenter.ui.authentication.login.viewmodel.LoginType
import com.bravalor.presenter.ui.destinations.AuthenticationScreenDestination

internal suspend fun handleLogin(
    activity: HomeActivity,
    owner: ActivityResultRegistryOwner,
    uiState: State<HomeActivityUiState>,
    currentSubscriptionHolderEmail: MutableState<String>,
    launchGoogle: MutableState<Boolean>,
    homeActivityViewModel: Lazy<HomeActivityViewModel>,
) {
    if (uiState.value.showingLogoutSuccess) {
        // EMAIL opens the authentication screen prefilled with the remembered subscription holder
        // email, and is skipped if navController is null. GOOGLE only raises the launchGoogle flag
        // for its observer. FACEBOOK starts the view model's Facebook login with the registry
        // owner. Any other type is ignored.
        when (uiState.value.homeProviderType) {
            LoginType.EMAIL -> {
                activity.navController?.navigate(
                    AuthenticationScreenDestination(
                        defaultEmail = currentSubscriptionHolderEmail.value
                    ),
                )
            }
            LoginType.GOOGLE -> {
                launchGoogle.value = true
            }
            LoginType.FACEBOOK -> homeActivityViewModel.value.loginUserWithFacebook(
                owner,
            )
            else -> Unit
        }
    }
}
