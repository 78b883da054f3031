/*
 * Pops the navigator's back stack; when navigator is null, invoking does nothing.
 */
package com.bravalor.presenter.ui.profile.screens

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

internal class PopBackStackAction(
    private val navigator: DestinationsNavigator?
) : () -> Unit {
    override fun invoke() {
        navigator?.popBackStack()
    }
}
