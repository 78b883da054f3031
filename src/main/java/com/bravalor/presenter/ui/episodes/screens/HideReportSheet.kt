/*
 * Hides the report bottom sheet; since SheetState.hide suspends until the animation ends, callers
 * must run this inside a coroutine.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
class HideReportSheet(private val reportSheetState: SheetState) {
    suspend operator fun invoke(scope: CoroutineScope) {
        reportSheetState.hide()
    }
}
