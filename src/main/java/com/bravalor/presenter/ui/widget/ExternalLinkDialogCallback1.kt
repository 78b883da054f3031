/*
 * A singleton no-argument function object whose invoke call does nothing.
 */
package com.bravalor.presenter.ui.widget

private object ExternalLinkDialogCallback1 : () -> Unit {
    override fun invoke() {
    }
}
