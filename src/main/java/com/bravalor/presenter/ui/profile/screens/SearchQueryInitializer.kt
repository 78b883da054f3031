/*
 * Provides the starting search text. Each call returns a new mutable state holding an empty
 * string.
 */
package com.bravalor.presenter.ui.profile.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object SearchQueryInitializer : Function0<MutableState<String>> {
    override fun invoke(): MutableState<String> {
        return mutableStateOf("")
    }
}
