/*
 * Registers the profile screen as a navigation destination with no arguments, at the route
 * "profile_screen" and with the default destination style. Its Content composable passes the
 * current navigator and four dependencies from the container to ProfileScreen.
 */
package com.bravalor.presenter.ui.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.require
import com.bravalor.presenter.service.deeplink.DeepLink
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.profile.screens.ProfileScreen
import com.bravalor.presenter.ui.profile.viewmodels.ProfileViewModel
import com.bravalor.utilities.AppState

public object ProfileScreenDestination : DirectionDestination {
    /**
     * Returning this lets ProfileScreenDestination() be used directly as a navigation Direction.
     */
    public operator fun invoke(): com.ramcosta.composedestinations.spec.Direction = this

    override val baseRoute: String = "profile_screen"

    override val route: String = baseRoute

    @Composable
    override fun com.ramcosta.composedestinations.scope.DestinationScope<Unit>.Content() {
        // The dependencies are looked up by type from this container instead of being constructed
        // here.
        val container = buildDependencies()
        ProfileScreen(
                navigator = destinationsNavigator,
                appState = container.require<AppState>(),
                deepLink = container.require<DeepLink>(),
                audioViewModel = container.require<AudioViewModel>(),
                profileViewModel = container.require<ProfileViewModel>(),
            )
    }
}
