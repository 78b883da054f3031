/*
 * Suspends while the report sheet animates to hidden and returns once the hide has finished, so it
 * must be called from a coroutine.
 */
package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
private suspend fun hideReportSheetFirst(reportSheetState: SheetState) {
    reportSheetState.hide()
}
