/*
 * Wraps back navigation as a no-argument callback; with a null navigator, invoking it does
 * nothing.
 */
package com.bravalor.presenter.ui.home.search

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

internal class SearchScreenPopBackStack(
    private val navigator: DestinationsNavigator?,
) : () -> Unit {
    override fun invoke() {
        navigator?.popBackStack()
    }
}
