package com.bravalor.presenter.ui.episodes.composables

/**
 * Used in `CommentsList`: forwards the value to `onSickTo` when it is set.
 */
internal class SickToForwarder(
    private val onSickTo: ((Float) -> Unit)?,
) : (Float) -> Unit {

    override fun invoke(f: Float) {
        // The Float is passed on unchanged; a null callback drops it silently.
        onSickTo?.invoke(f)
    }
}
