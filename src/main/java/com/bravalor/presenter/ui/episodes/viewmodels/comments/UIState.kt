/*
 * Immutable snapshot of a comments screen: loading and submit flags, paging position, the sort
 * choice, loaded comments and new replies, pending delete or reply targets, and the report
 * reasons. As a data class, each change can produce a new instance through copy.
 */
package com.bravalor.presenter.ui.episodes.viewmodels.comments

import com.bravalor.models.EpisodeComment
import com.bravalor.network.entities.UserProfile
import com.bravalor.presenter.ui.widget.SortOption
import com.bravalor.presenter.ui.widget.comments.ReportReasonModel
import com.bravalor.presenter.utils.AppConstants
import java.util.HashMap

/**
 * The defaults give the starting state: page 1, sorted by the TIER slug, which is also the first
 * of the three offered sort options. The default replyPagination map is created per construction,
 * but copy reuses the same HashMap instance.
 */
data class UIState(
    val isLoading: Boolean? = false,
    val nextPage: Int? = 1,
    val sortBy: String = SortOptions.TIER.slug,
    val isExpanded: Boolean? = false,
    val scrollToBottom: Boolean? = false,
    val enableScreenRefresh: Boolean? = true,
    val isReportCommentSendSuccess: Boolean? = false,
    val isLoaded: Boolean? = false,
    val isSubmitting: Boolean? = false,
    val userProfile: UserProfile? = null,
    val replyPagination: HashMap<Int, Int>? = HashMap(),
    val comments: List<EpisodeComment>? = emptyList(),
    val repliesCreated: List<EpisodeComment>? = emptyList(),
    val commentsCount: Int? = 0,
    val commentType: CommentsListViewModel.CommentType? = CommentsListViewModel.CommentType.EPISODE,
    val commentToDelete: EpisodeComment? = null,
    val replyComment: EpisodeComment? = null,
    val sortOption: List<SortOption> = listOf(
        SortOption(SortOptions.TIER.label, SortOptions.TIER.slug),
        SortOption(SortOptions.NEWEST.label, SortOptions.NEWEST.slug),
        SortOption(SortOptions.BEST.label, SortOptions.BEST.slug)
    ),
    val reportReasons: List<ReportReasonModel> = AppConstants.reportCommentReasons

)
