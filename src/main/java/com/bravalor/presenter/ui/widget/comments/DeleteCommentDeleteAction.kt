/*
 * Forwards each call to the optional delete callback; a null callback makes the call a no-op.
 */
package com.bravalor.presenter.ui.widget.comments

internal class DeleteCommentDeleteAction(
    private val onDelete: (() -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        onDelete?.invoke()
    }
}
