package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.LightGray
import com.bravalor.presenter.ui.theme.Magenta
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.utils.nonScaledSp

/**
 * Renders the header with fixed sample values: the current user's comment, 10 likes and a no-op
 * dislike handler.
 */
@Composable
fun CommentBaseBoxHeaderPreview() {
    CommentBaseBoxHeader(
        isMe = true,
        isContented = true,
        like = 10,
        onLeaveDislike = {}
    )
}

/**
 * Shows a reply prompt, the target username and a Cancel action in one row. With the default empty
 * username, only the prompt and Cancel show text.
 */
@Composable
fun CommentReplyBoxHeader(
    username: String = "",
    onCancelReplyComment: (() -> Unit)? = null
) {
    Row(
        Modifier.padding(start = 16.dp, bottom = 9.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = stringResource(R.string.replay_to_text),
            style = BravaLorTypography.headline.copy(
                color = LightGray,
                fontSize = 16.nonScaledSp
            )
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = username,
            style = BravaLorTypography.headline.copy(
                color = Color.White,
                fontSize = 16.nonScaledSp
            )
        )
        Spacer(modifier = Modifier.width(10.dp))
        // Keyed on the callback so the click lambda keeps the same identity across recompositions
        // and is rebuilt only when a different callback arrives. A null callback leaves Cancel
        // clickable, but tapping it does nothing.
        val onCancel = remember(onCancelReplyComment) {
            { onCancelReplyComment?.invoke() }
        }
        Text(
            text = stringResource(R.string.cancel_label),
            modifier = Modifier.clickable(onClick = onCancel),
            style = BravaLorTypography.headline.copy(
                color = Magenta,
                fontSize = 16.nonScaledSp
            )
        )
    }
}
