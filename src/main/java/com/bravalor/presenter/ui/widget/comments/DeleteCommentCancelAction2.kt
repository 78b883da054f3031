/*
 * Forwards each call to the optional cancel callback, and does nothing when it is null.
 */
package com.bravalor.presenter.ui.widget.comments

internal class DeleteCommentCancelAction2(
    private val onCancel: (() -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        onCancel?.invoke()
    }
}
