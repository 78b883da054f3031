/*
 * Callback that toggles a bottom sheet between expanded and partially expanded, ignoring the value
 * it receives and checking the sheet's current value instead.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
class SheetValueChangeHandler(
    private val scope: CoroutineScope,
    private val sheetState: SheetState
) : (SheetValue) -> Unit {
    override fun invoke(sheetValue: SheetValue) {
        // The sheet's expand and partialExpand calls suspend, so they run in a launched coroutine
        // rather than directly in the callback.
        scope.launch {
            if (sheetState.currentValue == SheetValue.Expanded) {
                sheetState.partialExpand()
            } else {
                sheetState.expand()
            }
        }
    }
}
