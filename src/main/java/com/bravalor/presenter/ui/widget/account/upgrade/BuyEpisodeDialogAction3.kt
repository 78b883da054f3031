/*
 * Supplies a do-nothing singleton of function type () -> Unit, private to this file.
 */
package com.bravalor.presenter.ui.widget.account.upgrade

private object BuyEpisodeDialogAction3 : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
