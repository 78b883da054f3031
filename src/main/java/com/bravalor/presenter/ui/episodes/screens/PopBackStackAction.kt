/*
 * Pops the navigation back stack; when no navigator is supplied, invoking it does nothing.
 */
package com.bravalor.presenter.ui.episodes.screens

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

class PopBackStackAction(
    private val navigator: DestinationsNavigator?,
) : () -> Unit {
    override fun invoke() {
        navigator?.popBackStack()
    }
}
