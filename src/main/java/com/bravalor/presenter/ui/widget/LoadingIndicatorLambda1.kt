/*
 * Stores a reusable composable block that draws a circular progress spinner tinted with the
 * theme's magenta.
 */
package com.bravalor.presenter.ui.widget

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import com.bravalor.presenter.ui.theme.magenta

val magentaLoadingIndicator = @Composable {
  CircularProgressIndicator(color = magenta)
}
