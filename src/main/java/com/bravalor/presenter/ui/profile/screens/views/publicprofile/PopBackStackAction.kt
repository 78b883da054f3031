/*
 * Wraps navigator.popBackStack as a no-argument callback that can be remembered and used as a
 * click handler.
 */
package com.bravalor.presenter.ui.profile.screens.views.publicprofile

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

class PopBackStackAction(
    private val navigator: DestinationsNavigator,
) : () -> Unit {
    override fun invoke() {
        navigator.popBackStack()
    }
}
