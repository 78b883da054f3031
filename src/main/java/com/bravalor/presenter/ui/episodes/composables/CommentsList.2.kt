package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.bravalor.models.EpisodeComment
import com.bravalor.network.entities.Tier
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.darkGray10
import com.bravalor.presenter.ui.theme.lightGray
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.theme.magenta2
import com.bravalor.presenter.ui.widget.SortByOptionsDialog
import com.bravalor.presenter.ui.widget.SortOption
import com.bravalor.presenter.utils.getNonScaledSp
import com.bravalor.utilities.UserUIState

import kotlinx.coroutines.launch

// Episode comment area: sort dialog, comment list with its loading and empty states,
// or the premium controller when premium access is missing.
@Composable
fun CommentView(
    episodeTier: Tier,
    sortOptions: List<SortOption>,
    replyCommentModel: EpisodeComment? = null,
    comments: List<EpisodeComment>? = null,
    onLoadPreviousComments: (() -> Unit)? = null,
    onLoadPreviousReplyComments: ((EpisodeComment) -> Unit)? = null,
    onCreateReplyComment: ((Int, EpisodeComment) -> Unit)? = null,
    onJoinNow: (() -> Unit)? = null,
    onShowCommentList: ((Boolean) -> Unit)? = null,
    onCreateComment: ((String) -> Unit)? = null,
    isLoading: Boolean? = false,
    isUserLoggedIn: Boolean? = false,
    hasNextComments: Boolean? = true,
    isExpanded: Boolean? = false,
    showFilterOption: Boolean? = false,
    showStickyPlayer: Boolean? = false,
    scrollToBottom: Boolean, // Scrolls to the last comment whenever the comments change.
    hasPremiumAccess: Boolean? = false,
    commentCount: Int? = 0,
    selectedSortItemSlug: String,
    userUIState: UserUIState? = null,
    onCancelCommentMention: (() -> Unit)? = null,
    onReviveCommentMention: (() -> Unit)? = null,
    onCancelReplyComment: (() -> Unit)? = null,
    onEnableReplyComment: ((EpisodeComment) -> Unit)? = null,
    onDelete: ((EpisodeComment) -> Unit)? = null,
    onLikeComment: ((EpisodeComment) -> Unit)? = null,
    onDislikeComment: ((EpisodeComment) -> Unit)? = null,
    onReportComment: ((EpisodeComment) -> Unit)? = null,
    onSearchUserProfile: ((String) -> Unit)? = null,
    onOpenLink: ((String) -> Unit)? = null,
    onOpenEmail: ((String) -> Unit)? = null,
    onOptionSelected: (String) -> Unit
) {
    // Shared by the auto-scroll effect and the sort selection, which both drive the same list
    // position.
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    var showFilterDialog by remember { mutableStateOf(false) }
    // Stored in dp so it can be passed straight to padding. It is updated on every header layout
    // pass.
    var componentHeight by remember { mutableStateOf(0.dp) }

    // Keyed on comments only, so this runs when the list changes, not when scrollToBottom flips.
    // The empty check avoids asking for index -1. With 12 comments the target is index 11.
    LaunchedEffect(comments) {
        if (scrollToBottom) {
            if (!comments.isNullOrEmpty()) {
                listState.animateScrollToItem(comments.size - 1)
            }
        }
    }

    // The dialog shows only while expanded. Collapsing hides it without clearing showFilterDialog,
    // so it reappears on the next expansion.
    if (showFilterDialog && isExpanded == true) {
        SortByOptionsDialog(
            showing = true,
            selectedSortDescriptionSlug = selectedSortItemSlug,
            onClickOutside = {
                showFilterDialog = false
            },
            sortOptions = sortOptions,
            onSortOptionSelected = { slug ->
                if (selectedSortItemSlug != slug) {
                    // Scrolls to the top and then reports the new slug, but only when the slug
                    // differs. Picking the current option just closes the dialog.
                    coroutineScope.launch {
                        listState.animateScrollToItem(index = 0)
                    }
                    onOptionSelected(slug)
                }
                showFilterDialog = false
            }
        )
    }

    val localDensity = LocalDensity.current

    // A null or false hasPremiumAccess takes the premium-controller branch below.
    if (hasPremiumAccess == true) {
        Box(modifier = Modifier.fillMaxSize()) {
            CommentBody(
                modifier =
                    Modifier.fillMaxHeight()
                        .padding(top = 0.dp)
                        .align(alignment = Alignment.BottomCenter)
                        .background(darkGray10),
                isGeneral = true,
                headerContent = {
                    Column(
                        modifier =
                            Modifier.background(darkGray10)
                                .onGloballyPositioned {
                                    // Measured header height feeds the LazyColumn's top padding so
                                    // the first comment sits below the header. For example, 180 px
                                    // at density 2.0 gives 90.dp. It is 0.dp until the first
                                    // layout pass.
                                    componentHeight = with(localDensity) { it.size.height.toDp() }
                                }
                    ) {
                        Box(
                            modifier =
                                Modifier.background(magenta2)
                                    .height(2.dp)
                                    .fillMaxWidth()
                        )
                        Column(
                            modifier = Modifier.fillMaxWidth().wrapContentSize(Alignment.Center).padding(5.dp)
                        ) {
                            Box(
                                modifier =
                                    Modifier.width(100.dp)
                                        .height(4.dp)
                                        .clip(RoundedCornerShape(8.dp))
                                        .background(Color.Gray)
                            )
                        }

                        // A null commentCount is passed to the header as 0.
                        CommentBaseBoxHeader(
                            onShowCommentList,
                            isExpanded,
                            showFilterOption,
                            commentCount ?: 0,
                            {
                                // The header's tap handler opens the sort dialog only while
                                // expanded. It is ignored when collapsed.
                                if (true == isExpanded) {
                                    showFilterDialog = true
                                }
                            }
                        )
                        Spacer(modifier = Modifier.height(8.dp))

                        // The mention input hides only when the view is collapsed and a sticky
                        // player is showing. A null for either flag counts as not set.
                        AnimatedVisibility(
                            visible = isExpanded == true || showStickyPlayer != true,
                            enter = fadeIn(),
                            exit = fadeOut()
                        ) {
                            commentMentionContent(
                                replyCommentModel,
                                userUIState,
                                onCancelCommentMention,
                                onReviveCommentMention,
                                onCancelReplyComment,
                                onCreateReplyComment,
                                onCreateComment,
                                onSearchUserProfile = onSearchUserProfile
                            )
                        }
                    }
                },
                commentListContent = {
                    if (!comments.isNullOrEmpty()) {
                        // Top padding follows componentHeight, so the list shifts down once the
                        // header has been measured.
                        LazyColumn(
                            modifier = Modifier.padding(top = componentHeight),
                            state = listState
                        ) {
                            // Reached only with a non-empty list, so the items never see null or
                            // an empty list.
                            commentItems(
                                comments = comments,
                                userUIState = userUIState,
                                onLoadPreviousReplyComments = onLoadPreviousReplyComments,
                                onEnableReplyComment = onEnableReplyComment,
                                onDelete = onDelete,
                                onLikeComment = onLikeComment,
                                onDislikeComment = onDislikeComment,
                                onReportComment = onReportComment,
                                onSearchUserProfile = onSearchUserProfile,
                                onOpenLink = onOpenLink,
                                onOpenEmail = onOpenEmail
                            )
                        }
                    } else {
                        // Compared with false rather than negated, so a null isLoading shows
                        // neither the empty state nor the spinner.
                        if (isLoading == false) {
                            // show no comments image
                            Column(
                                modifier = Modifier.fillMaxSize(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Icon(
                                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_chat_empty),
                                    contentDescription = null,
                                    tint = lightGray
                                )
                                Spacer(modifier = Modifier.height(10.dp))
                                Text(
                                    text = "No comments",
                                    style = BravaLorTypography.header4.copy(color = lightGray, fontSize = 20.getNonScaledSp())
                                )
                                Text(
                                    text = "Be the first to leave one",
                                    style = BravaLorTypography.callout.copy(color = lightGray, fontSize = 14.getNonScaledSp())
                                )
                            }
                        }
                    }

                    if (true == isLoading) {
                        // Drawn after the list, so while loading the spinner overlays any comments
                        // already shown instead of replacing them.
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(
                                color = magenta
                            )
                        }
                    }
                },
                footerContent = {
                    Column(
                        modifier =
                            Modifier.align(Alignment.BottomCenter)
                                .wrapContentHeight()
                                .fillMaxWidth()
                                .background(darkGray10)
                    ) {
                        // Both flags must be exactly true, so null for either hides the link.
                        // hasNextComments defaults to true, so callers that omit it show the link
                        // to logged-in users.
                        if (true == isUserLoggedIn && true == hasNextComments) {
                            Text(
                                modifier =
                                    Modifier.padding(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 16.dp)
                                        .clickable {
                                            // With no callback set, the link is still shown but
                                            // tapping it does nothing.
                                            onLoadPreviousComments?.invoke()
                                        },
                                text = stringResource(id = R.string.more_comments),
                                style = BravaLorTypography.caption1.copy(color = magenta, fontSize = 12.getNonScaledSp())
                            )
                        }
                    }
                }
            )
        }
    } else {
        // The minimum height of 200.dp keeps this area at least that tall even when the controller
        // is shorter.
        Column(
            modifier =
                Modifier.sizeIn(minHeight = 200.dp)
                    .fillMaxWidth()
                    .background(darkGray10)
        ) {
            Box(
                modifier =
                    Modifier.background(magenta2)
                        .height(2.dp)
                        .fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(16.dp))
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // The premium prompt shows unless a logged-in user has premium access
                CommentPlusController(
                    episodeTier = episodeTier,
                    showPremiumPrompt = (
                        false == isUserLoggedIn ||
                            null == userUIState ||
                            false == userUIState.hasPremiumAccess()
                        ),
                    onJoinNow = onJoinNow)
            }
            // The extra 200.dp is added only when showStickyPlayer is exactly true.
            if (true == showStickyPlayer) {
                Spacer(modifier = Modifier.height(200.dp))
            }
        }
    }
}
