/*
 * A shared callback that takes no arguments and does nothing when called.
 */
package com.bravalor.presenter.ui.episodes.composables

internal object MediaPlayerViewEmptyAction : () -> Unit {
    override fun invoke() {}
}
