/*
 * Holds a file-private singleton whose invoke returns Unit without doing anything.
 */
package com.bravalor.presenter.ui.widget.account.upgrade

/**
 * Being private, this object is visible only inside this file.
 */
private object BuyEpisodeDialogAction1 : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
