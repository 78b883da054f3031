/*
 * Calls the optional load-previous-comments callback when one is set, and a null callback makes
 * every click do nothing.
 */
package com.bravalor.presenter.ui.episodes.composables

private class LoadPreviousCommentsClick internal constructor(private val onLoadPreviousComments: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        onLoadPreviousComments?.invoke()
    }
}
