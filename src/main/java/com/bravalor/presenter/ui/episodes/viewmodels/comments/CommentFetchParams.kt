/*
 * Page, object id, sort slug and state snapshot for one comments fetch.
 */
package com.bravalor.presenter.ui.episodes.viewmodels.comments

data class CommentFetchParams(val nextPage: Int? = -1,
                         val objectId: String? ="",
                         val sortBy: String? ="",
                         val state: UIState)
