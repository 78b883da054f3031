package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.material3.SheetState

/**
 * Suspends until the sheet's hide animation finishes.
 */
private suspend fun hideReportSheetSecond(reportSheetState: SheetState) {
    reportSheetState.hide()
}
