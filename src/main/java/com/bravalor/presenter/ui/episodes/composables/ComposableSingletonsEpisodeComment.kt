package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

// Composable lambdas of the episode comment that capture nothing.
object `ComposableSingletons$EpisodeCommentKt` {
    // Icon of the "more" menu button.
    internal val `lambda-1`: @Composable () -> Unit =
        { ->
        androidx.compose.material3.Icon(
            imageVector = androidx.compose.material.icons.Icons.Filled.MoreVert,
            contentDescription = "more",
            modifier =
                androidx.compose.ui.Modifier
                    .size(16.dp),
            tint =
                androidx.compose.ui.graphics.Color.Gray
        )
    }
}
