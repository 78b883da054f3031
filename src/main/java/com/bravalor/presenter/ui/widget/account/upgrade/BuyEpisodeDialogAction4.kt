/*
 * Defines a private object that implements () -> Unit with an empty invoke.
 */
package com.bravalor.presenter.ui.widget.account.upgrade

/**
 * It is a singleton, so every reference shares one instance.
 */
private object BuyEpisodeDialogAction4 : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
