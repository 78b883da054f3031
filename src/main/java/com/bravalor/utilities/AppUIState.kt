/*
 * Bundles optional one-shot UI events. A sender fills only the fields for its event and leaves the
 * rest null.
 */
package com.bravalor.utilities

import java.time.LocalDateTime

data class AppUIState(
    val subscriptionUpdatedAt: LocalDateTime? = null,
    val playBonusContentMedia: LocalDateTime? = null,
    val episodeMarkAsPlayed: EpisodeMarkAsPlayed? = null,
    val episodeToastState: EpisodeToastState? = null,
    val individualComment: IndividualComment? = null
)
