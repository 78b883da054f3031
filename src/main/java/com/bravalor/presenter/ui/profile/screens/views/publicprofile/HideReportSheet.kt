package com.bravalor.presenter.ui.profile.screens.views.publicprofile

import androidx.compose.material3.SheetState

/**
 * Suspends until the sheet's hide animation finishes; call from a coroutine.
 */
suspend fun hideReportSheet(reportSheetState: SheetState) {
    reportSheetState.hide()
}
