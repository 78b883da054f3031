package com.bravalor.presenter.ui.home.viewmodels.audio

/**
 * fetchOrder and saveOrder may report a null Boolean through onSuccess.
 */
interface IEpisodeOrder {
    fun fetchOrder(onSuccess: ((Boolean?) -> Unit)? = null)
    fun saveOrder(order: Boolean, onSuccess: ((Boolean?) -> Unit)? = null)
}
