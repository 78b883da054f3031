package com.bravalor.presenter.ui.episodes.composables

/**
 * Used in `CommentsList`: forwards to `onPlayPauseClick` when it is set.
 */
internal class PlayPauseClickForwarder(
    private val onPlayPauseClick: (() -> Unit)?,
) : () -> Unit {

    override fun invoke() {
        // With no callback set, the click does nothing and throws nothing.
        onPlayPauseClick?.invoke()
    }
}
