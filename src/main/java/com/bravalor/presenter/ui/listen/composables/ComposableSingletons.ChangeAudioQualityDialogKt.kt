/*
 * Holds a white clear icon labelled "close" in a top-level value, so one lambda is created once
 * and reused wherever it is passed.
 */
package com.bravalor.presenter.ui.listen.composables

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val changeAudioQualityCloseIcon: @Composable () -> Unit =
    {
        Icon(
            imageVector = Icons.Default.Clear,
            contentDescription = "close",
            tint = Color.White
        )
    }
