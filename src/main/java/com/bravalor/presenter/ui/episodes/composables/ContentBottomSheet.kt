/*
 * Shows screen content under a Material3 bottom sheet with no drag handle, square corners and the
 * theme background for every color. A coroutine watches the sheet's settled value and, depending
 * on the swipe and visibility flags, reports it through onState, brings a hidden sheet back, or
 * hides the sheet.
 */
package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bravalor.presenter.ui.theme.background
import kotlinx.coroutines.flow.collectLatest

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContentBottomSheet(
    swipeEnable: Boolean? = true,
    sheetPeekHeight: Dp? = 125.dp,
    content: @Composable () -> Unit?,
    sheetContent: @Composable () -> Unit?,
    sheetState: SheetState,
    sheetContentVisible: Boolean? = true,
    onState: ((SheetValue) -> Unit)? = null,
) {
    // Only when swipeEnable is true does the scaffold use the caller's sheetState; false or null
    // gives it a freshly remembered state of its own.
    val scaffoldState = (if (swipeEnable == true) {
        rememberBottomSheetScaffoldState(
            bottomSheetState = sheetState,
        )
    } else {
        rememberBottomSheetScaffoldState()
    })

    LaunchedEffect(scaffoldState){
        // snapshotFlow emits the current value at start and again on each change, and
        // collectLatest cancels a running partialExpand or hide once a newer value arrives.
        snapshotFlow { scaffoldState.bottomSheetState.currentValue }.collectLatest { data ->
            if(swipeEnable == true && sheetContentVisible == true) {
                // The sheet never stays Hidden in this mode: swiping it below its peek height
                // makes it spring back to partially expanded.
                if(data == SheetValue.Hidden) {
                    sheetState.partialExpand()
                }
                if(onState != null) {
                    onState(data)
                }
            } else{
                // hide
                sheetState.hide()
            }
        }
    }

    BottomSheetScaffold(
        sheetContent = {
            sheetContent?.let {
                it()
            }
        },
        scaffoldState = scaffoldState,
        sheetPeekHeight = if(sheetContentVisible == false) {
            0.dp
        }else{
            sheetPeekHeight?:0.dp
        },
        sheetShape = RoundedCornerShape(0.dp),
        sheetDragHandle = {},
        sheetSwipeEnabled = swipeEnable?:true,
        containerColor = background,
        contentColor = background,
        sheetContainerColor = background,
        sheetContentColor = background
    ) {
        content()
    }
}
