/*
 * Renders one episode comment as a Compose row: an avatar, the author name, a relative age and a
 * rich text body, then an action bar for replies, likes, dislikes, delete and report, then the
 * comment's first replies nested below. formatComment turns the comment's chunks into an
 * AnnotatedString, and each tag, link or email span carries its own text under the "USER_TAG",
 * "URL" or "EMAIL" key. clickedText reads those keys back at the tapped offset and routes each one
 * to its callback. CommentItem joins the two: ClickableText shows what formatComment built, and
 * every tap goes through clickedText, where user tags are matched against the comment's mentions.
 * Every user action goes up through a nullable callback, and the composable keeps no remembered
 * Compose state.
 */
package com.bravalor.presenter.ui.episodes.composables

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.bravalor.models.EpisodeComment
import com.bravalor.models.EpisodeComment.CHUNK
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.error2
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.widget.account.PrivateUserAvatar
import com.bravalor.presenter.ui.widget.account.UserAvatar
import com.bravalor.presenter.utils.nonScaledSp
import com.bravalor.presenter.utils.toDaysAgo
import com.bravalor.utilities.UserUIState

/**
 * Every argument is optional, so a null comment still renders: no avatar, the text "null" as the
 * name, an empty age and counts of 0. Replies are drawn by calling CommentItem again with the same
 * user and callbacks. The nested calls do not pass isLastItem, hideFirstReply or
 * onLoadPreviousReplyComments, so a nested reply draws its own first replies and uses the default
 * padding, and its "more replies" link has no handler.
 */
@Composable
fun CommentItem(
    comment: EpisodeComment? = null,
    isLastItem: Boolean = false,
    userUIState: UserUIState? = null,
    hideFirstReply: Boolean = false,
    onLoadPreviousReplyComments: ((EpisodeComment) -> Unit)? = null,
    onEnableReplyComment: ((EpisodeComment) -> Unit)? = null,
    onDelete: ((EpisodeComment) -> Unit)? = null,
    onLikeComment: ((EpisodeComment) -> Unit)? = null,
    onDislikeComment: ((EpisodeComment) -> Unit)? = null,
    onReportComment: ((EpisodeComment) -> Unit)? = null,
    onSearchUserProfile: ((String) -> Unit)? = null,
    onOpenLink: ((String) -> Unit)? = null,
    onOpenEmail: ((String) -> Unit)? = null,
) {
    // Only the last item in a list gets 94 dp of bottom padding; every other item gets none.
    Row(
        modifier = Modifier.padding(
            start = 10.dp,
            end = 10.dp,
            top = 10.dp,
            bottom = if (!isLastItem) 0.dp else 94.dp
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A comment without a user draws neither avatar. publicProfile must be exactly true, so a
        // null flag is shown with the private avatar.
        comment?.user?.let {
            if (it.publicProfile == true) {
                val userUi = UserUIState.from(it)
                UserAvatar(
                    userUIState = userUi,
                    iconSize = 14.dp,
                    iconPadding = 2.dp,
                    size = 37.dp,
                    borderWidth = 1.19.dp,
                    onSearchUserProfile = { userUrl ->
                        onSearchUserProfile?.invoke(userUrl)
                    }
                )
            } else {
                PrivateUserAvatar(modifier = Modifier.size(37.dp))
            }
        }
        Spacer(modifier = Modifier.width(8.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // toString on a null userName yields "null" rather than an empty label. Tapping the
            // name does nothing unless the user has a url.
            Text(
                text = comment?.userName.toString(),
                modifier = Modifier
                    .padding(start = 12.dp, end = 12.dp, top = 4.dp, bottom = 3.dp)
                    .clickable {
                        comment?.user?.url?.let {
                            onSearchUserProfile?.invoke(it)
                        }
                    },
                style = BravaLorTypography.caption1.copy(color = Color.White, fontSize = 12.nonScaledSp)
            )

            // A missing creation time shows as an empty line, not as a fallback age.
            Text(
                text = comment?.createAt?.toDaysAgo() ?: "",
                modifier = Modifier.padding(start = 12.dp, end = 12.dp, top = 4.dp, bottom = 3.dp),
                style = BravaLorTypography.subheadline.copy(color = Color.Gray, fontSize = 14.nonScaledSp)
            )
            // The annotated body is rebuilt on every recomposition from the current Context, so it
            // follows changes to the comment and the locale.
            val commentText = formatComment(LocalContext.current, comment)
            ClickableText(
                text = commentText,
                modifier = Modifier.padding(start = 12.dp, end = 12.dp, top = 4.dp, bottom = 3.dp),
                style = BravaLorTypography.caption2.copy(color = Color.White, fontSize = 11.nonScaledSp),
                onClick = { offset ->
                    clickedText(commentText, offset, onOpenLink, onOpenEmail) { tag ->
                        // A tapped user tag opens the profile of the mentioned user
                        val userTag = comment?.mentions?.find { mention ->
                            mention.tag() == tag
                        }
                        if (userTag != null) {
                            userTag.userUrl?.let {
                                onSearchUserProfile?.invoke(it)
                            }
                        }
                    }
                }
            )
            Spacer(modifier = Modifier.height(6.dp))
            Row(
                modifier = Modifier
                    .padding(start = 14.dp, end = 14.dp, bottom = 0.dp)
                    .height(20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The share drawable is used here as the replies icon next to the reply count.
                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.ic_share),
                        contentDescription = "replies",
                        modifier = Modifier.size(16.dp),
                        tint = Color.White
                    )
                    Spacer(modifier = Modifier.width(5.dp))
                    Text(
                        (comment?.repliesCount ?: 0).toString(),
                        style = BravaLorTypography.caption1.copy(color = Color.White, fontSize = 12.nonScaledSp)
                    )
                    Spacer(modifier = Modifier.width(5.dp))
                    // The reply label only hands the comment to onEnableReplyComment; the reply
                    // input itself is handled by the caller.
                    Text(
                        text = stringResource(R.string.replay_text),
                        modifier = Modifier.clickable {
                            comment?.let {
                                onEnableReplyComment?.invoke(it)
                            }
                        },
                        style = BravaLorTypography.caption1.copy(color = magenta, fontSize = 11.nonScaledSp)
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    // The like icon turns green only when the comment is liked and likes is above
                    // zero. For example, isLiked true with likes 0 stays white.
                    val likeColor =
                        if (comment?.isLiked == true && (comment.likes ?: 0) > 0) {
                            Color.Green
                        } else {
                            Color.White
                        }
                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.ic_like),
                        contentDescription = "like",
                        modifier = Modifier
                            .size(16.dp)
                            .clickable {
                                comment?.let {
                                    onLikeComment?.invoke(it)
                                }
                            },
                        tint = likeColor
                    )
                    Spacer(modifier = Modifier.width(5.dp))
                    Text(
                        (comment?.likes ?: 0).toString(),
                        style = BravaLorTypography.caption1.copy(color = Color.White, fontSize = 11.nonScaledSp)
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    // The same rule applies to dislikes: red needs isDisLiked true and dislikes
                    // above zero.
                    val disLikeColor =
                        if (comment?.isDisLiked == true && (comment.dislikes ?: 0) > 0) {
                            Color.Red
                        } else {
                            Color.White
                        }
                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.ic_dislike),
                        contentDescription = "dislike",
                        modifier = Modifier
                            .size(16.dp)
                            .clickable {
                                comment?.let {
                                    onDislikeComment?.invoke(it)
                                }
                            },
                        tint = disLikeColor
                    )
                    Spacer(modifier = Modifier.width(5.dp))
                    Text(
                        (comment?.dislikes ?: 0).toString(),
                        style = BravaLorTypography.caption1.copy(color = Color.White, fontSize = 11.nonScaledSp)
                    )
                    Spacer(modifier = Modifier.width(5.dp))
                    // Only the author may delete a comment that is still present
                    if (comment?.deleted == false && comment.userId == userUIState?.id) {
                        // This branch is reached only when deleted is exactly false, so a null
                        // flag hides the icon. A comment with a null userId also passes when
                        // userUIState is null.
                        Icon(
                            imageVector = ImageVector.vectorResource(id = R.drawable.ic_delete),
                            contentDescription = "delete",
                            modifier = Modifier
                                .size(16.dp)
                                .clickable {
                                    // comment is smart-cast to non-null here because the enclosing
                                    // check needed deleted == false.
                                    onDelete?.invoke(comment)
                                },
                            tint = error2
                        )
                    }
                    Spacer(modifier = Modifier.width(5.dp))
                    // Comments of other users can be reported
                    if (comment?.userId != userUIState?.id) {
                        // A null userId and a null userUIState count as equal and hide the button.
                        // The fillMaxWidth box pushes the button to the end of the action row.
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.CenterEnd
                        ) {
                            IconButton(onClick = {
                                comment?.let { onReportComment?.invoke(it) }
                            }) {
                                Icon(Icons.Default.MoreVert, contentDescription = null)
                            }
                        }
                    }
                }
                Spacer(modifier = Modifier.width(40.dp))
            }
            // hideFirstReply suppresses both the nested replies and the "more replies" link.
            if (!hideFirstReply) {
                comment?.firstReplies?.let { topData ->
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        topData.forEach { reply ->
                            reply?.let {
                                // This writes the parent id onto the reply object itself during
                                // composition. As a result, every callback fired by the nested
                                // item receives a reply that already carries its parent's id.
                                it.parentCommentId = comment.id
                                CommentItem(
                                    comment = it,
                                    userUIState = userUIState,
                                    onEnableReplyComment = onEnableReplyComment,
                                    onDelete = { deleted ->
                                        onDelete?.invoke(deleted)
                                    },
                                    onLikeComment = onLikeComment,
                                    onDislikeComment = onDislikeComment,
                                    onReportComment = onReportComment,
                                    onSearchUserProfile = onSearchUserProfile,
                                    onOpenLink = onOpenLink,
                                    onOpenEmail = onOpenEmail,
                                )
                            }
                        }
                    }
                }
                // The link shows while fewer replies are listed than repliesCount. For example, 2
                // first replies with a count of 5 show it, and 5 of 5 do not. A null firstReplies
                // counts as 0, so any positive count shows the link.
                val previousSize = (comment?.firstReplies?.size ?: 0)
                if (previousSize < (comment?.repliesCount ?: 0)) {
                    Text(
                        text = stringResource(R.string.more_replies),
                        modifier = Modifier
                            .padding(start = 20.dp, end = 20.dp, top = 10.dp, bottom = 5.dp)
                            .clickable {
                                comment?.let {
                                    onLoadPreviousReplyComments?.invoke(it)
                                }
                            },
                        style = BravaLorTypography.caption1.copy(color = magenta)
                    )
                }
            }
        }
    }
}

fun formatComment(context: Context, comment: EpisodeComment?): AnnotatedString {
    return buildAnnotatedString {
        if (comment?.deleted == false) {
            comment.descriptive().forEach { chunk ->
                when (chunk.type) {
                    CHUNK.TAG -> {
                        // pushStringAnnotation covers everything appended until the matching pop.
                        // withStyle closes only its own style, so the pop afterwards is what ends
                        // the annotation; without it, every later chunk would carry this tag too.
                        pushStringAnnotation(tag = "USER_TAG", annotation = chunk.description)
                        withStyle(SpanStyle(color = magenta, fontWeight = FontWeight.Bold)) {
                            append(chunk.description)
                        }
                        pop()
                    }

                    // Links use the same pattern under the "URL" key, which clickedText queries by
                    // that exact name.
                    CHUNK.LINK -> {
                        pushStringAnnotation(tag = "URL", annotation = chunk.description)
                        withStyle(SpanStyle(color = magenta, textDecoration = TextDecoration.Underline)) {
                            append(chunk.description)
                        }
                        pop()
                    }

                    // Emails are marked under the "EMAIL" key, and clickedText routes them to
                    // onOpenEmail.
                    CHUNK.EMAIL -> {
                        pushStringAnnotation(tag = "EMAIL", annotation = chunk.description)
                        withStyle(SpanStyle(color = magenta, textDecoration = TextDecoration.Underline)) {
                            append(chunk.description)
                        }
                        pop()
                    }

                    else -> {
                        // Other chunk types get no annotation, so taps on them, like taps on the
                        // separating spaces, match no handler.
                        append(chunk.description)
                    }
                }
                append(" ")
            }
        } else {
            // The deleted label is plain text without annotations, so tapping it triggers nothing.
            append(context.getText(R.string.comment_deleted_label))
        }
    }
}

/**
 * Each of the three keys is queried with start and end both set to offset, which returns the
 * annotations whose range contains the tapped character. formatComment never nests these spans, so
 * in practice at most one key matches, yet each key is checked on its own and fires its own
 * callback.
 */
fun clickedText(
    commentText: AnnotatedString,
    offset: Int,
    onOpenLink: ((String) -> Unit)? = null,
    onOpenEmail: ((String) -> Unit)? = null,
    onUserTagClick: ((String) -> Unit)? = null
) {
    // Only the first annotation per key is used; any further overlapping annotations of the same
    // key are ignored.
    val urlAnnotations = commentText.getStringAnnotations(tag = "URL", start = offset, end = offset).firstOrNull()
    val emailAnnotations = commentText.getStringAnnotations(tag = "EMAIL", start = offset, end = offset).firstOrNull()
    val userTagAnnotations = commentText.getStringAnnotations(tag = "USER_TAG", start = offset, end = offset).firstOrNull()

    // The tapped value is printed to standard output before the callback runs. When a callback is
    // null, the tap only prints.
    urlAnnotations?.let { annotation ->
        println("Clicked URL: ${annotation.item}")
        onOpenLink?.invoke(annotation.item)
    }
    emailAnnotations?.let { annotation ->
        println("Clicked EMAIL: ${annotation.item}")
        onOpenEmail?.invoke(annotation.item)
    }
    userTagAnnotations?.let { annotation ->
        println("Clicked TAG: ${annotation.item}")
        onUserTagClick?.invoke(annotation.item)
    }
}
