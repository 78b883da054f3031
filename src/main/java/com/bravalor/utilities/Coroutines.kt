/*
 * Wraps target so that rapid calls collapse into one run. For example, with waitMs 500, calls at 0
 * and 300 ms run target once, at 800 ms, with the second argument.
 */
package com.bravalor.utilities

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun <T> debounce(
    waitMs: Long = 500L,
    coroutineScope: CoroutineScope,
    target: suspend (T) -> Unit
): (T) -> Unit {
    var debounceJob: Job? = null
    return { param: T ->
        debounceJob?.cancel()
        debounceJob = coroutineScope.launch {
            delay(waitMs)
            target(param)
        }
    }
}
