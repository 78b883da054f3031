/*
 * A singleton string-taking function object that ignores its argument and returns Unit.
 */
package com.bravalor.presenter.ui.widget

private object ExternalLinkDialogCallback2 : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
