/*
 * Declares a stateless object that can stand in for a () -> Unit callback.
 */
package com.bravalor.presenter.ui.widget.account.upgrade

/**
 * Its invoke has no side effects, so calling it repeatedly is harmless.
 */
private object BuyEpisodeDialogAction2 : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
