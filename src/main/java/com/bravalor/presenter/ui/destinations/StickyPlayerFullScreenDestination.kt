/*
 * Registers the full-screen sticky player as a navigation destination that takes no arguments.
 * When shown, it builds a dependency container, looks up the player view model, audio view model,
 * app state, audio service handler and deep link handler by type, and passes them with the
 * navigator into the StickyPlayerFullScreen composable.
 */
package com.bravalor.presenter.ui.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.service.deeplink.DeepLink
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.listen.StickyPlayerFullScreen
import com.bravalor.presenter.ui.listen.viewmodels.StickyPlayerViewModel
import com.bravalor.presenter.ui.widget.animations.StickyPlayerFullScreenAnimation
import com.bravalor.utilities.AppState

object StickyPlayerFullScreenDestination : DirectionDestination {
    override val baseRoute = "sticky_player_full_screen"
    override val route = baseRoute
    /**
     * Unlike the subscription slider destination, this one sets its own DestinationStyle, so its
     * transitions come from StickyPlayerFullScreenAnimation.
     */
    override val style: DestinationStyle = StickyPlayerFullScreenAnimation

    /**
     * Returns the object itself, since with no arguments the fixed route is already a complete
     * navigation target.
     */
    operator fun invoke(): Direction = this

    // Define the content of the screen
    @Composable
    override fun DestinationScope<Unit>.Content() {
        val dependencyContainer = buildDependencies()
        StickyPlayerFullScreen(
            navigator = destinationsNavigator,
            viewModel = dependencyContainer.require<StickyPlayerViewModel>(),
            audioViewModel = dependencyContainer.require<AudioViewModel>(),
            appState = dependencyContainer.require<AppState>(),
            audioServiceHandler = dependencyContainer.require<AudioServiceHandler>(),
            deepLink = dependencyContainer.require<DeepLink>()
        )
    }
}
