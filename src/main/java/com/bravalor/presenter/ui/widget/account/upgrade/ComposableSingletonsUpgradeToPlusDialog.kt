/*
 * Keeps one white clear-icon composable in an object, so it is created once and the same lambda
 * instance can be handed to UpgradeToPlusDialog.
 */
package com.bravalor.presenter.ui.widget.account.upgrade

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Composable lambdas destined for [UpgradeToPlusDialog]. */
object `ComposableSingletons$UpgradeToPlusDialogKt` {
  internal val lambda_1: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.Clear,
      contentDescription = "close",
      tint = Color.White,
    )
  }
}
