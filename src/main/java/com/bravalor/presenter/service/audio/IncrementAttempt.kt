/*
 * Increments a shared Ref.IntRef counter by one on each invocation, so holders of the same ref see
 * the new count.
 */
package com.bravalor.presenter.service.audio

import kotlin.jvm.internal.Ref

private class IncrementAttempt(private val attempt: Ref.IntRef) : () -> Unit {
    override fun invoke() {
        attempt.element++
    }
}
