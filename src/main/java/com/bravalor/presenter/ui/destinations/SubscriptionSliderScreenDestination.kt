/*
 * Registers the subscription slider as a destination with no arguments, whose fixed route also
 * serves as its own Direction. Its content passes only the navigator to SubscriptionSliderScreen
 * and builds no dependencies.
 */
package com.bravalor.presenter.ui.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionSliderScreen

object SubscriptionSliderScreenDestination : DirectionDestination {
    override val baseRoute = "subscription_slider_screen"
    override val route = baseRoute

    operator fun invoke(): Direction = this

    // Define the content of the screen
    @Composable
    override fun DestinationScope<Unit>.Content() {
        SubscriptionSliderScreen(
            navigator = destinationsNavigator,
        )
    }
}
