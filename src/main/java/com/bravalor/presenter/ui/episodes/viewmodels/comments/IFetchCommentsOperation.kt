package com.bravalor.presenter.ui.episodes.viewmodels.comments

import com.bravalor.models.EpisodeComment

/**
 * Results arrive only through the callbacks. onSuccess also gets a nullable
 * nextPage, so callers must handle it being null.
 */
interface IFetchCommentsOperation {
    suspend fun fetchComments(
        params: CommentFetchParams,
        onError: () -> Unit,
        onSuccess: (List<EpisodeComment>?, nextPage: Int?) -> Unit
    )

    suspend fun fetchBonusComments(
        params: CommentFetchParams,
        onError: () -> Unit,
        onSuccess: (List<EpisodeComment>?, nextPage: Int?) -> Unit
    )

    suspend fun fetchCommentsReplies(
        params: FetchReplyParams,
        onError: () -> Unit,
        onSuccess: (List<EpisodeComment>?) -> Unit
    )
}
