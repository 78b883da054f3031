/*
 * Suspends the calling coroutine until the given report sheet finishes hiding.
 */
package com.bravalor.presenter.ui.profile.screens.views.publicprofile

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
suspend fun hideReportSheet(reportSheetState: SheetState) {
    reportSheetState.hide()
}
