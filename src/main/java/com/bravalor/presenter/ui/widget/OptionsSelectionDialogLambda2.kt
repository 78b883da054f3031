/*
 * Builds a sample options dialog whose choices come from fetchLegacySubscription and whose save
 * and dismiss callbacks do nothing.
 */
package com.bravalor.presenter.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

val optionsSelectionDialogSample = @Composable {
  // Reads the context from the composition, so this block must be invoked inside a composable.
  val context = LocalContext.current
  OptionsSelectionDialog(
    title = "Select a Subscription",
    options = fetchLegacySubscription(context = context),
    onSave = {
      // do nothing
    },
    onDismiss = {
      // do nothing
    }
  )
}
