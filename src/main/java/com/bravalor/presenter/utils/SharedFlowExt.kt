/*
 * Turns a shared or state flow into a flow of one selected value, skipping null selections and
 * consecutive duplicates, with upstream collection on the IO dispatcher.
 */
package com.bravalor.presenter.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

fun <E, T> SharedFlow<T>.collectAsFilterState(
    selector: (T) -> E
): Flow<E> = channelFlow {
    // collectLatest cancels handling of an item once a newer one arrives, so a send still
    // suspended for the older item is abandoned.
    this@collectAsFilterState.collectLatest {
        if (selector(it) != null) {
            send(selector(it))
        }
    }
}
    .distinctUntilChanged()
    .flowOn(Dispatchers.IO)

fun <E, T> StateFlow<T>.collectAsFilterState(
    selector: (T) -> E
): Flow<E> = channelFlow {
    this@collectAsFilterState.collectLatest {
        if (selector(it) != null) {
            send(selector(it))
        }
    }
}
    .distinctUntilChanged()
    .flowOn(Dispatchers.IO)
