/*
 * Works as a factory function that returns a new MutableState holding an empty string on every
 * call.
 */
package com.bravalor.presenter.ui.widget.video

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object SelectedOptionInitializer : () -> MutableState<String>  {

    override fun invoke(): MutableState<String> {
        return mutableStateOf("")
    }
}
