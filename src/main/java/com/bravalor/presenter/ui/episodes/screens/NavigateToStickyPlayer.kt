/*
 * Wraps navigation to the full-screen sticky player as a no-argument function value.
 */
package com.bravalor.presenter.ui.episodes.screens

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.presenter.ui.destinations.StickyPlayerFullScreenDestination

internal class NavigateToStickyPlayer(private val navigator: DestinationsNavigator?) : () -> Unit {
    override fun invoke() {
        // With a null navigator the call does nothing.
        navigator?.navigate(
            StickyPlayerFullScreenDestination,
        )
    }
}
