/*
 * Wraps a gallery-opening callback as a function object that forwards each call to it.
 */
package com.bravalor.presenter.ui.widget.account

private class PhotoOptionsOpenGallery(
    private val onOpenGallery: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onOpenGallery()
    }
}
