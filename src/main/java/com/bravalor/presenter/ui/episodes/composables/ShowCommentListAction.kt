package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Show-comment-list action.
 *
 * Reports the list as expanded, then expands the sheet, or partially expands it and hides the
 * keyboard when it is already expanded.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class ShowCommentListAction(
    private val onShowCommentList: ((visibilityState: SheetValue) -> Unit)?,
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
    private val keyboardController: SoftwareKeyboardController?,
) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        // Runs before the launched toggle starts, and always reports Expanded, whichever branch
        // follows.
        onShowCommentList?.invoke(SheetValue.Expanded)
        coroutineScope.launch {
            // A sheet that is not fully expanded expands; a fully expanded one drops to partial
            // and hides the keyboard.
            if (sheetState.currentValue != SheetValue.Expanded) {
                sheetState.expand()
            } else {
                sheetState.partialExpand()
                keyboardController?.hide()
            }
        }
    }
}
