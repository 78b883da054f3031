/*
 * Wraps a camera-opening callback as a function object that forwards each call to it.
 */
package com.bravalor.presenter.ui.widget.account

private class PhotoOptionsOpenCamera(
    private val onOpenCamera: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onOpenCamera()
    }
}
