/*
 * Wraps a filter-click callback in a function object that just calls it.
 */
package com.bravalor.presenter.ui.episodes.composables

private class FilterClickAction internal constructor(private val onFilterClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onFilterClick()
    }
}
