/*
 * A callable that adds one to a shared IntRef attempt counter each time it runs.
 */
package com.bravalor.presenter.service.audio

import kotlin.jvm.internal.Ref

class IncrementAttemptCount(
    private val attempt: Ref.IntRef

) : () -> Unit {
    override fun invoke() {
        attempt.element += 1
    }
}
