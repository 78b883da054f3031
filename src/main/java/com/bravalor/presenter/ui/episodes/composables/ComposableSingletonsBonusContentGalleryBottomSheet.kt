package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Composable lambdas of the bonus content gallery bottom sheet that capture nothing.
object `ComposableSingletons$BonusContentGalleryBottomSheetKt` {
    // Label of the "Cancel" button.
    internal val `lambda-1`: @Composable RowScope.() -> Unit =
        {
        androidx.compose.material3.Text(
            text = "Cancel",
            modifier =
                androidx.compose.ui.Modifier.padding(6.dp),
            color = com.bravalor.presenter.ui.theme.background,
            style =
                androidx.compose.ui.text.TextStyle(
                    fontSize = 18.sp,
                    fontWeight = androidx.compose.ui.text.font.FontWeight(
                        weight = 500
                    )
                )
        )
    }
}
