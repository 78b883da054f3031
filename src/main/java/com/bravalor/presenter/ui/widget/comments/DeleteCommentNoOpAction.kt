/*
 * A single shared function instance whose call does nothing and returns Unit.
 */
package com.bravalor.presenter.ui.widget.comments

internal object DeleteCommentNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
