package com.bravalor.presenter.ui.widget

import androidx.compose.runtime.Composable

/**
 * Renders nothing; fits a slot that requires composable content but should stay empty.
 */
val emptyIconButtonContent = @Composable {
  // empty composable block
}
