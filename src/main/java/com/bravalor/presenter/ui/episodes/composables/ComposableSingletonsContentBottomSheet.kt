package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

// Composable lambdas of the content bottom sheet that capture nothing.
object `ComposableSingletons$ContentBottomSheetKt` {
    // Thin full-width spacer.
    internal val `lambda-1`: @Composable () -> Unit =
        { ->
        androidx.compose.foundation.layout.Spacer(
            modifier =
                androidx.compose.ui.Modifier
                    .fillMaxWidth()
                    .height(
                        height = 0.1f.dp
                    )
        )
    }
}
