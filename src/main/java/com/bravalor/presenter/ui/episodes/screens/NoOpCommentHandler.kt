/*
 * Stateless singleton comment callback whose invoke accepts any comment and ignores it.
 */
package com.bravalor.presenter.ui.episodes.screens

import com.bravalor.models.EpisodeComment

object NoOpCommentHandler : (EpisodeComment) -> Unit {
    override fun invoke(it: EpisodeComment) {
        // No operation
    }
}
