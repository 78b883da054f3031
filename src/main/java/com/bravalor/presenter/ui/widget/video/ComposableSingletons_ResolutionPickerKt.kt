/*
 * Keeps two composable lambdas as fields of one object, so each is created once and the same
 * instance is reused: a white clear icon and a 20 dp spacer.
 */
package com.bravalor.presenter.ui.widget.video

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object ComposableSingletons_ResolutionPickerKt {
  internal val closeIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Clear, "close", tint = Color.White)
  }

  /**
   * The LazyItemScope receiver means this lambda fits only where lazy-list item content is
   * expected.
   */
  internal val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(20.dp))
  }
}
