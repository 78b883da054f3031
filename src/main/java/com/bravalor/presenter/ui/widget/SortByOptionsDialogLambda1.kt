/*
 * Stores a composable block that draws the Material clear icon in white, for use as slot content.
 */
package com.bravalor.presenter.ui.widget

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val sortByOptionsDialogCloseIcon = @Composable {
  Icon(
    imageVector = Icons.Default.Clear,
    contentDescription = "close",
    tint = Color.White
  )
}
