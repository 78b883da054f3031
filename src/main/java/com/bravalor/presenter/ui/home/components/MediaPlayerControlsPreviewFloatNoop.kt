/*
 * Holds a (Float) -> Unit callback that discards its argument without any effect.
 */
package com.bravalor.presenter.ui.home.components

internal object MediaPlayerControlsPreviewFloatNoop : (Float) -> Unit {
    override fun invoke(value: Float) {}
}
