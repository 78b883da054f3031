/*
 * Holds an empty () -> Unit callback that does nothing when invoked.
 */
package com.bravalor.presenter.ui.home.components

internal object MediaVideoPlayerControlsNoop : () -> Unit {
    override fun invoke() {}
}
