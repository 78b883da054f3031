/*
 * Hides the bottom sheet of the given scaffold.
 */
package com.bravalor.presenter.ui.listen

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
internal class StickyPlayerHideSheetAction(
    private val scope: CoroutineScope,
    private val scaffoldState: BottomSheetScaffoldState
) : () -> Unit {
    override fun invoke() {
        // hide() suspends, so it runs in a coroutine launched on the given scope, and invoke
        // returns before the sheet is hidden.
        scope.launch {
            scaffoldState.bottomSheetState.hide()
        }
    }
}
