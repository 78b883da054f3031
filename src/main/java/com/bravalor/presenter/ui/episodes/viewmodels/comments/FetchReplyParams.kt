/*
 * Pairs the parent comment id with the UI state used for reply fetches.
 */
package com.bravalor.presenter.ui.episodes.viewmodels.comments

data class FetchReplyParams(
    val commentId: Int,
    val state: UIState,
)
