/*
 * Adapts an optional cancel callback into a function that does nothing when the callback is null.
 */
package com.bravalor.presenter.ui.widget.comments

internal class DeleteCommentCancelAction(
    private val onCancel: (() -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        onCancel?.invoke()
    }
}
