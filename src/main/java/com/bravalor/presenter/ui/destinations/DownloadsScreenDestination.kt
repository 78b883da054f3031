/*
 * Declares the downloads screen as an argument-free destination whose route is just its base
 * route. Content builds the dependency container, takes the AudioServiceHandler, DeepLink and
 * AudioViewModel from it by type, and passes them with the navigator to DownloadsScreen.
 */
package com.bravalor.presenter.ui.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.service.deeplink.DeepLink
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.profile.screens.DownloadsScreen

object DownloadsScreenDestination : DirectionDestination {

    /**
     * Returns the object itself, since an argument-free destination serves as its own Direction.
     */
    operator fun invoke(): Direction = this

    override val baseRoute = "downloads_screen"

    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // Screen dependencies are resolved from the destination's dependency container
        val dependenciesContainer = buildDependencies()
        DownloadsScreen(
            navigator = destinationsNavigator,
            audioServiceHandler = dependenciesContainer.require<AudioServiceHandler>(),
            deepLink = dependenciesContainer.require<DeepLink>(),
            audioViewModel = dependenciesContainer.require<AudioViewModel>()
        )
    }
}
