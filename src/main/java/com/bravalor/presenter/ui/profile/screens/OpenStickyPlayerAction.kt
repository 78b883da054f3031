/*
 * Navigates to the full-screen sticky player destination, which is built fresh on each invoke.
 * With a null navigator, the call is skipped.
 */
package com.bravalor.presenter.ui.profile.screens

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.presenter.ui.destinations.StickyPlayerFullScreenDestination

internal class OpenStickyPlayerAction(
    private val navigator: DestinationsNavigator?
) : () -> Unit {
    override fun invoke() {
        navigator?.navigate(StickyPlayerFullScreenDestination())
    }
}
