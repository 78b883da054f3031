/*
 * Registers the home screen as a navigation destination with no arguments, reached by the fixed
 * route "home" and shown without a transition animation. When the navigator opens it, Content
 * builds a dependencies container and passes HomeListenView the navigator plus eight view models
 * and services taken from that container.
 */
package com.bravalor.presenter.ui.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.service.deeplink.DeepLink
import com.bravalor.presenter.ui.home.HomeListenView
import com.bravalor.presenter.ui.home.viewmodels.HomeScreenViewModel
import com.bravalor.presenter.ui.home.viewmodels.ListenListViewModel
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel
import com.bravalor.presenter.ui.home.viewmodels.WatchListViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.utilities.AppState

public object HomeListenViewDestination : DirectionDestination {
    /**
     * Returns the object itself as the Direction, so callers can navigate with
     * HomeListenViewDestination() and pass no parameters.
     */
    public operator fun invoke(): com.ramcosta.composedestinations.spec.Direction = this

    override val baseRoute: String = "home"

    /**
     * The route equals the base route because this destination has no arguments to append.
     */
    override val route: String = baseRoute

    override val style: DestinationStyle = DestinationStyle.Animated.None

    @Composable
    override fun com.ramcosta.composedestinations.scope.DestinationScope<Unit>.Content() {
        // Each require call below looks up its type in this container, so the screen expects every
        // listed type to be available there.
        val container = buildDependencies()
        HomeListenView(
                navigator = destinationsNavigator,
                audioViewModel = container.require<AudioViewModel>(),
                videoViewModel = container.require<VideoViewModel>(),
                homeScreenViewModel = container.require<HomeScreenViewModel>(),
                listenListViewModel = container.require<ListenListViewModel>(),
                watchListViewModel = container.require<WatchListViewModel>(),
                appState = container.require<AppState>(),
                deepLink = container.require<DeepLink>(),
                audioServiceHandler = container.require<AudioServiceHandler>(),
            )
    }
}
