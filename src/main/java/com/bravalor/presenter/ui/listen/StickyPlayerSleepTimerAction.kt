/*
 * Opens the sleep timer screen through the navigator, and does nothing when the navigator is null.
 */
package com.bravalor.presenter.ui.listen

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.presenter.ui.destinations.SleepTimerScreenDestination

internal class StickyPlayerSleepTimerAction(
    private val navigator: DestinationsNavigator?
) : () -> Unit {
    override fun invoke() {
        navigator?.navigate(SleepTimerScreenDestination)
    }
}
