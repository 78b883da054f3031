/*
 * Holds the comment being replied to, or null, and an error flag.
 */
package com.bravalor.presenter.ui.profile.screens.views.publicprofile

import com.bravalor.models.EpisodeComment

internal data class IndividualCommentUiState(
    val replyToComment: EpisodeComment? = null,
    val onError: Boolean = false,
)
