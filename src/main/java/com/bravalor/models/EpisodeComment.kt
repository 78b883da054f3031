/*
 * Holds one episode comment with its author, reactions, replies and mentions, and splits its text
 * into typed chunks for display. descriptive() first removes the spaces inside each in-range
 * mention in a working copy of the content and records where they were. It then splits that copy
 * on whitespace and labels each chunk as a tag, link, e-mail or plain text. buildCommentMention(),
 * cancelMention() and reviveMention() share the first mention's cancelled flag, which decides
 * whether a reply keeps that mention or gets a new one naming this comment's author.
 */
package com.bravalor.models

import android.util.Patterns
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.network.entities.UserProfile
import java.time.LocalDateTime
import java.util.UUID

// Patterns descriptive() matches whole chunks against: a mention tag such as "@ann", and a web link.
private val tagPattern = Regex("@\\S+")
private val urlPattern = Patterns.WEB_URL.toRegex()

data class EpisodeComment(
    val id: Int? = -1,
    var parentCommentId: Int? = -1,
    val userId: Int? = -1,
    val firstName: String? = "",
    val lastName: String? = "",
    val userName: String? = "",
    val episodeId: Int? = null,

    val episodeMediaType: EpisodeModel.MediaType? = null,
    val thumbnailUrl: String? = "",
    val episodeName: String? = "",

    val createAt: LocalDateTime = LocalDateTime.now(),
    val content: String? = "",
    var likes: Int? = 0,
    var isLiked: Boolean? = false,
    var isDisLiked: Boolean? = false,
    var deleted: Boolean? = false,
    var dislikes: Int? = 0,
    var firstReplies: List<EpisodeComment>? = emptyList(),
    var reaction: Reaction? = null,
    var repliesCount: Int? = 0,
    val isVisible: Boolean = true,
    var user: UserProfile? = null,
    var mentions: List<Mention>? = null,
    var replyId: UUID? = null,
) {

    // Enum to classify chunk types
    enum class CHUNK { NORMAL, LINK, EMAIL, TAG }

    // Data class to represent a chunk of text with an associated type
    data class ChunkType(val description: String, val type: CHUNK)

    // Splits the content into chunks, marking mentions, links and e-mails.
    fun descriptive(): List<ChunkType> {
        var chunkTypes: MutableList<ChunkType> = mutableListOf()
        var contentUpdated = this.content
        /**
         * map returns each Mention itself, so spacesIndexes is set on the comment's own Mention
         * objects; the new list only lets matched mentions be removed below.
         */
        val modMentions = this.mentions?.map {
            val currentContent = this.content ?: ""  // Handle potential null content
            if (isValidSubstring(currentContent, start = it.start, end = it.end)) {
                var mentionText = this.content?.substring(it.start, it.end)
                val updatedMentionText = mentionText?.replace(" ", "")
                // Example: content "@Ann Lee hi" with a mention at 0..8 becomes "@AnnLee hi", and
                // spacesIndexes is [4]. Only the first occurrence of the mention text is replaced.
                contentUpdated = contentUpdated?.replaceFirst(mentionText ?: "", updatedMentionText ?: "")
                if (mentionText != null) {
                    val indexesWithSpaces = mentionText.withIndex()
                        .filter { it.value == ' ' }.map { it.index }
                    it.spacesIndexes = indexesWithSpaces
                }
            }
            it
        }?.toMutableList()
        /**
         * If content is null, chunks is null and an empty list is returned. Leading whitespace
         * yields an empty first chunk, which falls through to NORMAL.
         */
        val chunks = contentUpdated?.split(Regex("\\s+"))

        // Process each chunk based on its type
        chunks?.forEach { chunk ->
            when {
                chunk.matches(tagPattern) -> {
                    // Matched mentions are removed, so a repeated tag pairs with the next mention
                    // that has the same text, and a surplus copy stays NORMAL.
                    val mentionExist = modMentions?.find {
                        it.tagWithNoSpaces() == chunk
                    }
                    if (mentionExist != null) {
                        chunkTypes.add(ChunkType(mentionExist.tag(), CHUNK.TAG))
                        modMentions?.remove(mentionExist)
                    } else {
                        chunkTypes.add(ChunkType(chunk, CHUNK.NORMAL))
                    }
                }
                // The order of the branches sets precedence: a tag is tested before a URL, and a
                // URL before an e-mail.
                chunk.matches(urlPattern) -> chunkTypes.add(ChunkType(chunk, CHUNK.LINK))
                Patterns.EMAIL_ADDRESS.matcher(chunk).matches() -> chunkTypes.add(ChunkType(chunk, CHUNK.EMAIL))
                else -> chunkTypes.add(ChunkType(chunk, CHUNK.NORMAL))
            }
        }

        return chunkTypes
    }

    // Function to validate the indexes
    private fun isValidSubstring(text: String, start: Int, end: Int): Boolean {
        // start may equal text.length, so empty ranges at the end are accepted.
        return start >= 0 && start <= text.length && end >= 0 && end <= text.length && start <= end
    }

    // Keeps an active mention as is; otherwise returns a copy mentioning this comment's author.
    fun buildCommentMention(): EpisodeComment {
        // Only an explicit false keeps this comment; null mentions, an empty list or a cancelled
        // mention all lead to a rebuilt copy.
        val cancelled = mentions?.firstOrNull()?.cancelled
        if (cancelled == false) return this

        val userNameExists = userName.isNullOrEmpty().not()
        // Without a username the mention covers 0..0 and has no text.
        val mentionText = if (userNameExists) "@$userName" else ""

        val replyId = UUID.randomUUID()
        val mentionId = UUID.randomUUID()
        val mentionStart = 0
        val mentionEnd = mentionText.length
        val mentionTag = userId?.toString() ?: ""
        val mentions = listOf(Mention(id = mentionId, start = mentionStart, end = mentionEnd, userId = mentionTag, username = this.userName))

        // This comment is left unchanged, and each call gives the copy a fresh replyId.
        return this.copy(
            mentions = mentions,
            replyId = replyId
        )
    }

    fun getReplyCommentId(): Int {
        // Example: parentCommentId 7 returns 7; parentCommentId -1 with id 12 returns 12; a null
        // id returns 0.
        return if (isReply()) parentCommentId!! else id ?: 0
    }

    fun cancelMention() {
        // Only the first mention is changed, and nothing happens when there are none.
        mentions?.firstOrNull()?.cancelled = true
    }

    fun reviveMention() {
        mentions?.firstOrNull()?.cancelled = false
    }

    private fun isReply(): Boolean {
        // The default of -1 and any value at or below zero mark a top-level comment.
        return parentCommentId != null && (parentCommentId ?: 0) > 0
    }
}
