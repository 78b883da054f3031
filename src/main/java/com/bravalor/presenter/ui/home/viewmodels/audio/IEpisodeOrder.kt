package com.bravalor.presenter.ui.home.viewmodels.audio

/**
 * fetchOrder and saveOrder report the order through onSuccess, which may be left out.
 */
interface IEpisodeOrder {
    fun fetchOrder(onSuccess: ((Boolean) -> Unit)? = null)
    fun saveOrder(order: Boolean, onSuccess: ((Boolean) -> Unit)? = null)
}
