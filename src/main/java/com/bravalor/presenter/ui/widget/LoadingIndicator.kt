package com.bravalor.presenter.ui.widget

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import com.bravalor.presenter.ui.theme.magenta

/**
 * Shows a magenta spinner in a dialog over the whole screen while isLoading is true. The dismiss
 * request is ignored, so only isLoading hides it.
 */
@Composable
fun LoadingIndicator(isLoading: Boolean) {
    if (isLoading) {
        Dialog(onDismissRequest = {}) {
            CircularProgressIndicator(color = magenta)
        }
    }
}
