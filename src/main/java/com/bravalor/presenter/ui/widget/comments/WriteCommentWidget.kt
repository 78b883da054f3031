/*
 * Draws one comment-composer row in Compose: an optional user avatar, a text field and a post
 * button. The draft text lives in saveable state keyed on the replied-to comment's replyId, so
 * changing the reply target resets the draft. If the replied-to comment has mentions, a
 * mention-aware field is shown, and its cancel and revive events go straight to the caller;
 * otherwise a plain field is used. Pressing post builds an EpisodeComment, clears the draft and
 * passes the comment to onCreateReplyComment.
 */
package com.bravalor.presenter.ui.widget.comments

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.authentication.components.CustomBasicTextField
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.widget.SingleAnnotationTextField
import com.bravalor.presenter.ui.widget.account.UserAvatar
import com.bravalor.utilities.UserUIState

import kotlin.text.toIntOrNull

@Composable
fun WriteCommentWidget(
    commentId: String,
    replyToComment: EpisodeComment?,
    userUIState: UserUIState?,
    onCancelCommentMention: () -> Unit,
    onReviveCommentMention: () -> Unit,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    hint: String = stringResource(id = R.string.write_comment),
    onCreateReplyComment: ((EpisodeComment) -> Unit)?,
    onSearchUserProfile: ((String) -> Unit),
) {
    // Pre-filled with the tag of the replied-to comment's first mention, if any
    var text by rememberSaveable(replyToComment?.replyId) {
        // The first mention's tag() result gets a trailing space, so typing continues after it; a
        // null anywhere in the chain gives an empty draft.
        mutableStateOf(replyToComment?.mentions?.firstOrNull()?.tag()?.let { "$it " } ?: "")
    }
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The three weights add up to 10, so the avatar, field and button take 14%, 76% and 10% of
        // the width left after the fixed 8dp spacer.
        Box(modifier = Modifier.weight(1.4f), contentAlignment = Alignment.TopStart) {
            // With no userUIState the box stays empty but keeps its weighted width, so the field
            // does not shift left.
            userUIState?.let {
                UserAvatar(
                    userUIState = it,
                    iconSize = 10.dp,
                    iconPadding = 2.dp,
                    size = 36.dp,
                    borderWidth = 1.19.dp,
                    onSearchUserProfile = onSearchUserProfile,
                )
            }
        }
        Box(modifier = Modifier.weight(7.6f), contentAlignment = Alignment.TopStart) {
            val mod = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .defaultMinSize(minHeight = 31.dp)
            val mentions = replyToComment?.mentions
            // A null or empty list picks the plain field, and the draft is then just what the user
            // types.
            if (mentions.isNullOrEmpty()) {
                CustomBasicTextField(
                    modifier = mod,
                    backgroundColor = Color.DarkGray,
                    label = hint,
                    isEnabled = isEnabled,
                    value = text,
                    onValueChange = { text = it },
                    requestFocus = false,
                )
            } else {
                // Only the first mention reaches the annotated field; any later mentions are not
                // shown.
                val replyCommentMention = mentions.firstOrNull()
                if (replyCommentMention != null) {
                    SingleAnnotationTextField(
                        modifier = mod,
                        textValue = text,
                        placeholder = hint,
                        backgroundColor = Color.DarkGray,
                        mention = replyCommentMention,
                        onValueChange = { text = it },
                        onCancelMention = onCancelCommentMention,
                        onReviveMention = onReviveCommentMention
                    )
                }
            }

        }
        Spacer(modifier = Modifier.width(8.dp))
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterEnd) {
            // Emptiness only chooses the button colour; the click handler below does not check it.
            val textIsEmpty = text.isEmpty()
            // A reply copies the replied-to comment and replaces only its content, keeping every
            // other field of the original.
            SmallFloatingActionButton(
                onClick = {
                    val newComment = if (replyToComment != null) replyToComment.copy(content = text)
                    else {

                        // Without a reply target, commentId must parse as an Int: "42" gives
                        // EpisodeComment(id = 42, content = text), while "abc" gives null, so
                        // nothing is sent but the draft is still cleared.
                        val replyId = commentId.toIntOrNull()
                        if (replyId != null) {
                            EpisodeComment(id = replyId, content = text)
                        } else null
                    }
                    text = ""
                    if (newComment != null) onCreateReplyComment?.invoke(newComment)
                },
                modifier = Modifier.size(30.dp),
                shape = CircleShape,
                containerColor = if (textIsEmpty) Color.Gray else magenta,
                contentColor = Color.White,
                content = {
                    Text(
                        text = stringResource(id = R.string.post),
                        style = MaterialTheme.typography.labelLarge
                    )
                }
            )
        }
    }
}
