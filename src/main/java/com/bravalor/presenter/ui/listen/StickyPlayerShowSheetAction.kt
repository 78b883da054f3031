package com.bravalor.presenter.ui.listen

import androidx.compose.material3.BottomSheetScaffoldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class StickyPlayerShowSheetAction(
    private val scope: CoroutineScope,
    private val scaffoldState: BottomSheetScaffoldState
) : () -> Unit {
    override fun invoke() {
        // show() suspends while the sheet animates, so it runs in this scope.
        scope.launch {
            scaffoldState.bottomSheetState.show()
        }
    }
}
