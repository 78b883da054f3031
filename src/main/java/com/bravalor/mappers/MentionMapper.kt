/*
 * Converts comment mentions between the app model and the network entity; outgoing mentions send
 * an empty username, while incoming ones keep theirs.
 */
package com.bravalor.mappers

import com.bravalor.models.Mention

fun Mention.toMentionNetwork() = com.bravalor.network.entities.comments.Mention(
    start = start,
    end = end,
    userId = userId,
    userUrl = userUrl,
    username = "",
)

fun com.bravalor.network.entities.comments.Mention.toMention() = Mention(
    start = start,
    end = end,
    userId = userId,
    userUrl = userUrl,
    username = username,
)

fun List<com.bravalor.network.entities.comments.Mention>.toMentions() = map {
    it.toMention()
}
