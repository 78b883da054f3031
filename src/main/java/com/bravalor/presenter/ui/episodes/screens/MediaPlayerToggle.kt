/*
 * Supplies a Boolean callback that discards its argument and has no effect.
 */
package com.bravalor.presenter.ui.episodes.screens

private object MediaPlayerToggle : (Boolean) -> Unit {
    override fun invoke(playerHasRendered: Boolean) {
        // Intentionally does nothing.
    }
}
