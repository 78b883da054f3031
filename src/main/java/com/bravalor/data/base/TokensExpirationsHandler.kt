/*
 * Broadcasts token-expiry signals across the process: code calls notifyTokensAreExpired to emit,
 * and collectors of tokensAreExpired receive each Boolean.
 */
package com.bravalor.data.base

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object TokensExpirationsHandler {
    /**
     * With no replay or buffer set, emit suspends until current collectors take the value, and a
     * value sent while nothing collects is lost.
     */
    private val _tokensAreExpired = MutableSharedFlow<Boolean>()
    val tokensAreExpired: SharedFlow<Boolean> = _tokensAreExpired.asSharedFlow()

    suspend fun notifyTokensAreExpired(isExpired: Boolean) {
        _tokensAreExpired.emit(isExpired)
    }
}
