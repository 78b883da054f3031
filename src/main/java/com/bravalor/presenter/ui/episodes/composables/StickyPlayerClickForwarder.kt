package com.bravalor.presenter.ui.episodes.composables

/**
 * Used in `CommentsList`: forwards to `onStickyPlayerClick` when it is set.
 */
internal class StickyPlayerClickForwarder(
    private val onStickyPlayerClick: (() -> Unit)?,
) : () -> Unit {

    override fun invoke() {
        // A null callback makes the click a no-op, not a crash.
        onStickyPlayerClick?.invoke()
    }
}
