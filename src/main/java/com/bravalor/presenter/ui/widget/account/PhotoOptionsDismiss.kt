/*
 * Wraps a dismiss callback as a function object that forwards each call to it unchanged.
 */
package com.bravalor.presenter.ui.widget.account

private class PhotoOptionsDismiss(
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onDismiss()
    }
}
