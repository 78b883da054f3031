/*
 * Pops the navigator's back stack, and does nothing when the navigator is null.
 */
package com.bravalor.presenter.ui.listen

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

internal class StickyPlayerPopBackStackAction(
    private val navigator: DestinationsNavigator?
) : () -> Unit {
    override fun invoke() {
        navigator?.popBackStack()
    }
}
