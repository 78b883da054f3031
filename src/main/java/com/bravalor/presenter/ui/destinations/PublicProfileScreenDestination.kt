/*
 * Registers the public profile screen as a navigation destination with no arguments, at the route
 * "public_profile_screen" and with the default style. Content gives PublicProfileScreen the
 * navigator, the audio service handler, a ShowProfileViewModel, and the app state, deep link and
 * audio view model, all looked up by type from the container.
 */
package com.bravalor.presenter.ui.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.require
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.service.deeplink.DeepLink
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.profile.screens.PublicProfileScreen
import com.bravalor.presenter.ui.profile.viewmodels.ShowProfileViewModel
import com.bravalor.utilities.AppState

public object PublicProfileScreenDestination : DirectionDestination {
    /**
     * The object serves as its own Direction, so navigating to it needs no route arguments.
     */
    public operator fun invoke(): com.ramcosta.composedestinations.spec.Direction = this

    override val baseRoute: String = "public_profile_screen"

    override val route: String = baseRoute

    @Composable
    override fun com.ramcosta.composedestinations.scope.DestinationScope<Unit>.Content() {
        val container = buildDependencies()
        PublicProfileScreen(
                navigator = destinationsNavigator,
                audioServiceHandler = container.require<AudioServiceHandler>(),
                showProfileViewModel =
                        container.require<ShowProfileViewModel>(),
                appState = container.require<AppState>(),
                deepLink = container.require<DeepLink>(),
                audioViewModel = container.require<AudioViewModel>(),
            )
    }
}
