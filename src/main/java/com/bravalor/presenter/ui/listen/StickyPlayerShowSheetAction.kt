/*
 * Shows the bottom sheet of the given scaffold.
 */
package com.bravalor.presenter.ui.listen

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
internal class StickyPlayerShowSheetAction(
    private val scope: CoroutineScope,
    private val scaffoldState: BottomSheetScaffoldState
) : () -> Unit {
    override fun invoke() {
        // show() suspends, so it runs in a coroutine on the given scope, and invoke returns
        // without waiting for the sheet to appear.
        scope.launch {
            scaffoldState.bottomSheetState.show()
        }
    }
}
