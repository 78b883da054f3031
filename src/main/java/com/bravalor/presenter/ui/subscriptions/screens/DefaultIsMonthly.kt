/*
 * Creates a new Compose mutable Boolean state starting at true on every invocation.
 */
package com.bravalor.presenter.ui.subscriptions.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object DefaultIsMonthly : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(value = true)
}
