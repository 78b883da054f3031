/*
 * Wraps a string handler and a fixed URL into a no-argument action that passes the URL on each
 * call.
 */
package com.bravalor.presenter.ui.widget

private class ExternalLinkDialogOpenUrlAction(
    private val onOpenUrl: (String) -> Unit,
    private val url: String
) : () -> Unit {
    override fun invoke() {
        onOpenUrl(url)
    }
}
