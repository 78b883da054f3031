package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.buttonGray

/**
 * ModalBottomSheet and SheetState are experimental Material3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReportCommentBottomSheet(
    sheetState: SheetState,
    visible: Boolean,
    onDismissRequest: () -> Unit,
    onReportComment: () -> Unit,
) {
    // The sheet exists only while visible is true. Flipping it to false removes it at once,
    // without a hide animation, unless the caller first hides sheetState.
    if (visible) {
        ModalBottomSheet(
            onDismissRequest = onDismissRequest,
            sheetState = sheetState
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(18.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Tapping the item only calls onReportComment. The sheet stays open until the
                // caller sets visible to false.
                BonusContentGalleryBottomSheetItem(
                    ImageVector.vectorResource(R.drawable.ic_report),
                    stringResource(R.string.report_comment_text),
                ) { onReportComment() }
                BottomSheetDivider()
                // Shares onDismissRequest with swipe-down and outside taps, so every way of
                // closing goes through one callback.
                Button(
                    onClick = { onDismissRequest() },
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = buttonGray
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 18.dp),
                    shape = RoundedCornerShape(40.dp)
                ) { }
            }
        }
    }
}
