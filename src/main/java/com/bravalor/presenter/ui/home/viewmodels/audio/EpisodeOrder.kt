/*
 * Saves and reads a Boolean episode order through two use cases on the class's own IO coroutine
 * scope, and hands the result back through optional callbacks. Those callbacks run on IO
 * dispatcher threads, not on the main thread.
 */
package com.bravalor.presenter.ui.home.viewmodels.audio

import com.bravalor.domain.episodes.RetrieveOrderUseCase
import com.bravalor.domain.episodes.SaveOrderUseCase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EpisodeOrder @Inject constructor(
    private val saveOrderUseCase: SaveOrderUseCase,
    val retrieveOrderUseCase: RetrieveOrderUseCase
) : IEpisodeOrder {

    val scope = CoroutineScope(Job() + Dispatchers.IO)

    override fun saveOrder(order: Boolean, onSuccess: ((Boolean) -> Unit)?) {
        scope.launch(Dispatchers.IO) {
            saveOrderUseCase.invoke(order)
            // Receives the order that was passed in, not a value from the use case, once invoke
            // has returned.
            onSuccess?.invoke(order)
        }
    }

    override fun fetchOrder(onSuccess: ((Boolean) -> Unit)?) {
        scope.launch {
            val order = retrieveOrderUseCase.invoke()
            // Falls back to true when no order is stored
            onSuccess?.invoke(order ?: true)
        }
    }
}
