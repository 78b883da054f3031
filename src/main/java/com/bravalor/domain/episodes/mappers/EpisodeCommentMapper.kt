/*
 * Converts network comment responses into EpisodeComment models, putting defaults in place of
 * missing fields, and converts comment reactions into Reaction models. A comment's first reply
 * goes through the same conversion, so replies are mapped recursively, and each reply is linked
 * back to its parent afterwards.
 */
package com.bravalor.domain.episodes.mappers

import com.bravalor.data.base.toEpisodeMediaType
import com.bravalor.mappers.toMentions
import com.bravalor.models.EpisodeComment
import com.bravalor.models.Reaction
import com.bravalor.network.entities.comments.CommentReaction
import com.bravalor.network.entities.comments.EpisodeCommentResponse
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

val EpisodeCommentResponse.toEpisodeModel: EpisodeComment
    get() = EpisodeComment(
        id = id,
        userId = this.attributes?.user?.id ?: -1,
        firstName = this.attributes?.user?.firstName ?: "",
        lastName = this.attributes?.user?.lastName ?: "",
        userName = this.attributes?.user?.username ?: "",
        episodeId = this.attributes?.commentable?.episodeId,
        episodeMediaType = this.attributes?.commentable?.episodeMediaType?.toEpisodeMediaType(),
        thumbnailUrl = this.attributes?.commentable?.thumbnailUrl ?: "",
        episodeName = this.attributes?.commentable?.title,
        createAt = this.attributes?.createdAt?.let {
            try {
                // ISO_INSTANT parses an ISO-8601 instant in UTC form, and the resulting wall-clock
                // time is kept in UTC rather than shifted to the device's zone.
                LocalDateTime.ofInstant(Instant.from(DateTimeFormatter.ISO_INSTANT.parse(it)), ZoneOffset.UTC)
            } catch (e: Exception) {
                // Both an unparsable timestamp and a missing one fall back to the current time in
                // the system's default zone, so a bad value shows as new instead of failing the
                // whole mapping.
                LocalDateTime.now()
            }
        } ?: run { LocalDateTime.now() },
        likes = this.attributes?.likes,
        isLiked = this.attributes?.liked,
        dislikes = this.attributes?.dislikes,
        isDisLiked = this.attributes?.disliked,
        repliesCount = this.attributes?.repliesCount,
        firstReplies = this.attributes?.firstReply?.let { reply ->
            if((reply.id ?: -1) > 0){
                // The reply is kept only when its id is positive, and a null id counts as -1, so
                // it is dropped. After the recursive mapping, parentCommentId is set to this
                // comment's id.
                listOf(reply.toEpisodeModel.also { it.parentCommentId = this.id })
            } else {
                listOf()
            }
        } ?: listOf(),
        user = this.attributes?.user,
        content = this.attributes?.content,
        reaction = this.attributes?.commentReact?.toReaction,
        deleted = this.attributes?.deleted ?: false,
        mentions = this.attributes?.mentions?.toMentions(),
    )

/**
 * Each missing field becomes an empty string.
 */
val CommentReaction.toReaction: Reaction
    get() = Reaction(
        userId = userId ?: "",
        userName = username ?: "",
        reaction = reaction ?: ""
    )
