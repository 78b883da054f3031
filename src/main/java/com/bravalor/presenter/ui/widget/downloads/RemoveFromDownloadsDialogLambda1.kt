/*
 * Draws the default Clear icon tinted white with the content description "close", which
 * accessibility services read in place of the image.
 */
package com.bravalor.presenter.ui.widget.downloads

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val RemoveFromDownloadsDialogLambda1: @Composable () -> Unit = {
  Icon(imageVector = Icons.Default.Clear, contentDescription = "close", tint = Color.White)
}
