/*
 * Provides a composable lambda drawing the Material Clear icon in white, labelled "close" for
 * accessibility.
 */
package com.bravalor.presenter.ui.authentication.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val verifyEmailCloseIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Clear,
        contentDescription = "close",
        tint = Color.White
    )
}
