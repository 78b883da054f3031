package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Composable lambdas of the comments list that capture nothing.
object `ComposableSingletons$CommentsListKt` {
    // Draws nothing.
    internal val `lambda-1`: @Composable () -> Unit =
        { ->
    }

    // Icon of the sort options button.
    internal val `lambda-2`: @Composable () -> Unit =
        { ->
        androidx.compose.material3.Icon(
            imageVector =
                androidx.compose.ui.graphics.vector.ImageVector.vectorResource(
                    id = com.bravalor.presenter.R.drawable.ic_sort
                ),
            contentDescription =
                (
                    androidx.compose.ui.res.stringResource(
                        id =
                            com.bravalor.presenter.R
                                .string.comments_sort_options
                    )
                ),
            modifier =
                androidx.compose.ui.Modifier
                    .size(24.dp),
            tint = androidx.compose.ui.graphics.Color.White
        )
    }

    // Icon of the send button.
    internal val `lambda-3`: @Composable () -> Unit =
        { ->
        androidx.compose.material3.Icon(
            imageVector =
                androidx.compose.ui.graphics.vector.ImageVector.vectorResource(
                    id = com.bravalor.presenter.R.drawable.ic_paper_plane
                ),
            contentDescription = "care_up",
            tint =
                androidx.compose.ui.graphics.Color.White
        )
    }

    // Label of the "Cancel" button.
    internal val `lambda-4`: @Composable RowScope.() -> Unit =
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
