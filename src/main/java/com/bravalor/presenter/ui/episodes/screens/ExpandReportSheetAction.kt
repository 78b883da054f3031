/*
 * Suspend callback that expands the given Material 3 sheet state, so callers must invoke it from a
 * coroutine and it finishes when expand finishes.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
class ExpandReportSheetAction(
    private val reportSheetState: SheetState
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        reportSheetState.expand()
    }
}
