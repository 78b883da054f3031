/*
 * Stores a composable block that shows SortEpisodesOptionsDialog, called with no arguments.
 */
package com.bravalor.presenter.ui.widget

import androidx.compose.runtime.Composable

val sortEpisodesOptionsDialogSample = @Composable {
  SortEpisodesOptionsDialog()
}
