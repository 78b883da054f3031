/*
 * Supplies a Boolean callback that ignores its value, where a handler is required.
 */
package com.bravalor.presenter.ui.episodes.screens

private object BonusContentPageToggle : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Intentionally does nothing.
    }
}
