package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.authentication.components.CustomBasicTextField
import com.bravalor.presenter.ui.theme.darkGray10
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.widget.SingleAnnotationTextField
import com.bravalor.presenter.ui.widget.removeTagFromTextValue
import com.bravalor.presenter.ui.widget.tagFromTextValue
import com.bravalor.presenter.ui.widget.account.UserAvatar
import com.bravalor.presenter.utils.loggerInfo
import com.bravalor.utilities.UserUIState

// Comment input row: optional reply header, avatar, mention-aware text field and send button.
@Composable
fun CommentTextField(comment: EpisodeComment?,
                     state: UserUIState?,
                     hint :String = stringResource(id = R.string.write_comment),
                     onCancelMention:(()->Unit)? = null,
                     onReviveMention:(()->Unit)? = null,
                     onCancelReplyComment:(()->Unit)? = null,
                     onCreateReplyComment:((id :Int,replyComment:EpisodeComment)-> Unit)? = null,
                     onCreateComment:((comment:String)-> Unit)? = null,
                     onSearchUserProfile: ((search:String)->Unit)? = null){

    // Plain remember, so typed text is lost on configuration change while the saveable tag
    // survives.
    val textState = remember{ mutableStateOf("") }
    // Keyed on replyId, so choosing another comment to reply to resets the tag to that comment's
    // first mention, or to "" when it has none.
    val tagTextState = rememberSaveable(comment?.replyId){ mutableStateOf(comment?.mentions?.takeIf { it.isNotEmpty() }?.firstOrNull()?.tag() ?: "") }
    // Rebuilt whenever either piece changes: tag "@ann" and typed " hi " give "@ann hi".
    val completeTextState = rememberSaveable(textState.value,tagTextState.value){ mutableStateOf(tagTextState.value + " " + textState.value.trim()) }
    val buttonColor = if(completeTextState.value.isEmpty()) Color.Gray else magenta

    Box(modifier = Modifier
        .wrapContentHeight()
        .fillMaxWidth()
        .background(darkGray10)) {

        Column {
            comment?.let {
                val commentUser = it.userName + " "+it.lastName
                // Header shows the target's first and last name, and its close action cancels the
                // reply.
                CommentReplyBoxHeader(title = commentUser)
                {
                    onCancelReplyComment?.invoke()
                }
            }

            Row(modifier = Modifier.padding(start = 8.dp,end = 8.dp, top = 5.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically) {
                // Weights 1.4 : 7.6 : 1 split the row width 14% avatar, 76% text field, 10%
                // button.
                Box(
                    modifier = Modifier
                        .weight(1.4f, true)
                ){
                    UserAvatar(
                        userUIState = state,
                        maxShotDimension = 36.dp,
                        profilePhotoSize = 10.dp,
                        boincProjectSize = 1.19.dp,
                        boincProjectPadding = 2.dp,
                        onSearchUserProfile = { onSearchUserProfile?.invoke(it) }
                    )
                }
                Box(
                    modifier = Modifier
                        .weight(7.6f, true)
                ){
                    val mentions = comment?.mentions
                    // The mention-aware field is used only when the reply target carries mentions,
                    // and only its first mention is shown.
                    if(!mentions.isNullOrEmpty()){
                        val mention = comment?.mentions?.firstOrNull()
                        if (mention != null) {
                            // The field shows tag plus text. When the tag read back from an edit
                            // still matches the mention, it is stripped so textState holds only
                            // the typed part; otherwise the whole edit is stored.
                            SingleAnnotationTextField(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .wrapContentHeight()
                                    .defaultMinSize(minHeight = 39.dp)
                                    .padding(bottom = 0.5.dp),
                                mention = mention,
                                value = completeTextState.value,
                                placeholder = hint,
                                placeholderTextColor = Color.DarkGray,
                                onValueChange = { editStringComment ->
                                    val tag = mention.tag()
                                    val tagText = tagFromTextValue(editStringComment, mention)
                                    textState.value = if (tag == tagText) removeTagFromTextValue(editStringComment, mention)
                                            else editStringComment

                                    loggerInfo("CommentText", textState.value)
                                },
                                onClickClosedAnnotation = {
                                    tagTextState.value = ""
                                    onCancelMention?.invoke()
                                },
                                onClickOpenAnnotation = {
                                    tagTextState.value = mention.tag()
                                    onReviveMention?.invoke()
                                })
                        }
                    }else {
                        CustomBasicTextField(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .defaultMinSize(minHeight = 31.dp)
                                .padding(bottom = 0.5.dp),
                            value = textState.value,
                            label = hint,
                            color = Color.DarkGray,
                            onValueChange = { it: String ->
                                textState.value = it
                            }
                        )
                    }
                }

                Box(
                    modifier = Modifier
                        .weight(1f, true)
                ) {
                    SmallFloatingActionButton(
                        onClick = {
                            if (completeTextState.value.isNotEmpty()) {
                                // Clearing first is safe because completeTextState keeps its
                                // current value until the next recomposition rebuilds it, so the
                                // callbacks below still receive the text that was shown when Send
                                // was tapped.
                                textState.value = ""
                                tagTextState.value = ""
                                // Sent as a reply only when both the target comment and the user
                                // id exist; otherwise the text goes to onCreateComment even while
                                // a reply header is shown.
                                if (comment != null && state?.id != null) {
                                    // The reply is the target comment copied with the combined tag
                                    // and text as its content.
                                    onCreateReplyComment?.invoke(state.id, comment.copy(content = completeTextState.value))
                                } else {
                                    onCreateComment?.invoke(completeTextState.value)
                                }
                            }
                        },
                        modifier = Modifier
                            .padding(start = 9.dp)
                            .size(30.dp),
                        shape = CircleShape,
                        containerColor = buttonColor,
                        contentColor = buttonColor
                        ) {

                        Icon(
                            imageVector = Icons.Filled.Send,
                            contentDescription = "Send"
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.width(5.dp))
        }
    }
}
