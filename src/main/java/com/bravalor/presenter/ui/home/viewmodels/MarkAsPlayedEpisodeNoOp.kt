/*
 * A () -> Unit callback whose invoke does nothing.
 */
package com.bravalor.presenter.ui.home.viewmodels

internal object MarkAsPlayedEpisodeNoOp : () -> Unit {
    override fun invoke() {}
}
