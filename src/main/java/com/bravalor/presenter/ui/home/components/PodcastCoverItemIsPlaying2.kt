/*
 * Singleton no-argument function object that, on each invocation, creates a new Compose mutable
 * state holding false.
 */
package com.bravalor.presenter.ui.home.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlin.jvm.internal.Lambda

private object PodcastCoverItemIsPlaying2 : Lambda<MutableState<Boolean>>(0), Function0<MutableState<Boolean>> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
