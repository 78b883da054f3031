/*
 * A single shared comment callback that accepts any comment and does nothing.
 */
package com.bravalor.presenter.ui.episodes.screens

import com.bravalor.models.EpisodeComment

object NoOpCommentClickHandler : (EpisodeComment) -> Unit {
    override fun invoke(it: EpisodeComment) {
        // No operation
    }
}
