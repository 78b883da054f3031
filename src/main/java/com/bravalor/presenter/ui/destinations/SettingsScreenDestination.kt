/*
 * Registers the settings screen as a destination that takes no arguments and renders
 * SettingsScreen from dependencies the host provides. Content builds the dependency container and
 * resolves four values from it by type: the app state, the DeepLink, the audio view model and the
 * profile view model. It then passes them by position after the navigator.
 */
package com.bravalor.presenter.ui.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.bravalor.presenter.service.deeplink.DeepLink
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.profile.screens.SettingsScreen
import com.bravalor.presenter.ui.profile.viewmodels.ProfileViewModel
import com.bravalor.utilities.AppState

// #region object
// -----------------------------------------------------------------------------------------------//
object SettingsScreenDestination : DirectionDestination
{
    // #region vars
    // -------------------------------------------------------------------------------------------//
    override val baseRoute: String = "settings_screen"
    // The route equals the base route because no navigation arguments are encoded in it.
    override val route: String = baseRoute
    // #endregion

    // #region public functions
    // -------------------------------------------------------------------------------------------//
    operator fun invoke(): Direction = this
    // #endregion

    // #region overrides
    // -------------------------------------------------------------------------------------------//
    @Composable
    override fun DestinationScope<Unit>.Content()
    {
        // The container holds what the navigation host registered; every require below looks up
        // its value here.
        val deps = buildDependencies()
        // The annotated types decide which dependency each require returns, so changing one of
        // these types changes what the screen receives.
        val appState: AppState = deps.require()
        val deepLink: DeepLink = deps.require()
        val audioViewModel: AudioViewModel = deps.require()
        val profileViewModel: ProfileViewModel = deps.require()

        // All arguments are positional, so their order must match SettingsScreen's parameter list:
        // navigator, app state, deep link, audio view model, then profile view model.
        SettingsScreen(
            destinationsNavigator,
            appState,
            deepLink,
            audioViewModel,
            profileViewModel)
    }
    // #endregion
}
// -----------------------------------------------------------------------------------------------//
// #endregion
