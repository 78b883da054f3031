/*
 * Creates a new Compose boolean state, starting at false, on every call, so callers never share
 * one.
 */
package com.bravalor.presenter.ui.profile.screens.views

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object EqualEmailStateFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
