/*
 * Stores a composable block that renders the Material clear icon tinted white, for passing into a
 * composable slot.
 */
package com.bravalor.presenter.ui.widget

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val sortEpisodesOptionsDialogCloseIcon = @Composable {
  Icon(
    imageVector = Icons.Default.Clear,
    contentDescription = "close",
    tint = Color.White
  )
}
