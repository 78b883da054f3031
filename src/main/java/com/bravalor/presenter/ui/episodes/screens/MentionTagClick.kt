package com.bravalor.presenter.ui.episodes.screens

import com.bravalor.models.EpisodeComment

/** Open the profile of the user whose mention in the comment matches the clicked tag. */
class MentionTagClick(
    private val comment: EpisodeComment?,
    private val onSearchUserProfile: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(tag: String) {
        // Only the first mention whose tag matches is used.
        val mention = comment?.mentions?.firstOrNull { it.tag() == tag }
        // Nothing happens if there is no comment, no matching mention, or no userUrl.
        mention?.userUrl?.let(onSearchUserProfile)
    }
}
