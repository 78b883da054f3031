// Stand-in for mmolosay's debounce library, which no registry here serves: debounced() wraps an
// action so that it runs at most once per timeout. A call within timeout of the last executed one
// is rejected. Time is SystemClock.uptimeMillis (Robolectric's clock under tests).
package io.github.mmolosay.debounce

import android.os.SystemClock
import kotlin.time.Duration

fun debounced(
    timeout: Duration,
    onExecute: () -> Unit = {},
    onReject: () -> Unit = {},
    action: () -> Unit,
): () -> Unit {
    var lastRun: Long? = null
    return {
        val now = SystemClock.uptimeMillis()
        val last = lastRun
        if (last != null && now - last < timeout.inWholeMilliseconds) {
            onReject()
        } else {
            lastRun = now
            action()
            onExecute()
        }
    }
}
