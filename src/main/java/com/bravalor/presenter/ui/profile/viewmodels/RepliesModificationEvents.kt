/*
 * Events for a reply being removed or added, each carrying the affected EpisodeComment.
 */
package com.bravalor.presenter.ui.profile.viewmodels

import com.bravalor.models.EpisodeComment

sealed class RepliesModificationEvents {
    data class DeleteReply(val reply: EpisodeComment): RepliesModificationEvents()
    data class NewReply(val reply: EpisodeComment): RepliesModificationEvents()
}
