// Stand-in for the Cast SDK's media types and device (play-services-cast): the served SDK finds
// and drives real Cast receivers over the network, which aren't here. CastDevice is the receiver
// itself: a run adds one with CastContext.addDevice(name) (framework/CastContext.kt), and reads
// back what the app sent it (mediaInfo, playerState, positionMs, playbackRate). WebImage is the
// real served class.
package com.google.android.gms.cast

import android.os.SystemClock
import com.google.android.gms.common.images.WebImage
import org.json.JSONObject

/** A receiver in reach. Its state changes only through the RemoteMediaClient of a session on it. */
class CastDevice internal constructor(val friendlyName: String) {
    /**
     * The Cast SDK's CastDevice only describes a receiver; this one also keeps the receiver's
     * media and playback state, with the position held as basePosition at baseTime.
     */
    var mediaInfo: MediaInfo? = null
        private set
    var playerState = MediaStatus.PLAYER_STATE_UNKNOWN
        private set
    var idleReason = MediaStatus.IDLE_REASON_NONE
        private set
    var playbackRate = 1.0
        private set

    /** Null until something was loaded on this device. */
    internal val status: MediaStatus? get() = if (loaded) MediaStatus(playerState, idleReason) else null
    private var loaded = false
    private var basePosition = 0L
    private var baseTime = 0L

    val isPlaying get() = playerState == MediaStatus.PLAYER_STATE_PLAYING
    val durationMs get() = mediaInfo?.streamDuration?.takeIf { it > 0 } ?: 0L

    /** Where playback is now: it moves on with the clock while playing. */
    val positionMs: Long
        get() {
            // Example: basePosition 10000, rate 2.0 and 1500 ms since baseTime while playing give
            // 13000, capped at durationMs when a duration is set; when not playing, the position
            // stays put.
            val moved = if (isPlaying) ((SystemClock.elapsedRealtime() - baseTime) * playbackRate).toLong() else 0L
            return clamp(basePosition + moved)
        }

    private fun clamp(position: Long) = position.coerceAtLeast(0L).let { if (durationMs > 0) it.coerceAtMost(durationMs) else it }

    private fun set(state: Int, reason: Int = MediaStatus.IDLE_REASON_NONE, position: Long = positionMs) {
        basePosition = clamp(position)
        baseTime = SystemClock.elapsedRealtime()
        playerState = state
        idleReason = reason
    }

    internal fun load(media: MediaInfo, autoplay: Boolean, position: Long) {
        mediaInfo = media
        loaded = true
        set(if (autoplay) MediaStatus.PLAYER_STATE_PLAYING else MediaStatus.PLAYER_STATE_PAUSED, position = position)
    }

    internal fun play(): Boolean = (mediaInfo != null).also { if (it) set(MediaStatus.PLAYER_STATE_PLAYING) }
    internal fun pause(): Boolean = (mediaInfo != null).also { if (it) set(MediaStatus.PLAYER_STATE_PAUSED) }
    internal fun seek(position: Long): Boolean = (mediaInfo != null).also { if (it) set(playerState, idleReason, position) }
    /**
     * set runs before the rate changes, so the time played so far counts at the old rate and only
     * later time counts at the new one.
     */
    internal fun rate(rate: Double): Boolean = (mediaInfo != null).also { if (it) { set(playerState, idleReason); playbackRate = rate } }

    internal fun stop() {
        if (mediaInfo == null) return
        set(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_CANCELED, 0L)
        mediaInfo = null
    }

    /** Ends playback once the position reached the end of the media; true when it did. */
    internal fun finishIfAtEnd(): Boolean {
        if (!isPlaying || durationMs == 0L || positionMs < durationMs) return false
        set(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_FINISHED, durationMs)
        return true
    }

    override fun toString() = "CastDevice($friendlyName)"
}

object CastMediaControlIntent {
    const val DEFAULT_MEDIA_RECEIVER_APPLICATION_ID = "CC1AD845"

    @JvmStatic
    fun categoryForCast(applicationId: String): String =
        "com.google.android.gms.cast.CATEGORY_CAST/" + applicationId.uppercase()
}

class MediaInfo private constructor(
    val contentId: String,
    val contentUrl: String?,
    val contentType: String?,
    val streamType: Int,
    val streamDuration: Long,
    val metadata: MediaMetadata?,
    val customData: JSONObject?,
) {
    class Builder(private val contentId: String) {
        private var contentUrl: String? = null
        private var contentType: String? = null
        private var streamType = STREAM_TYPE_BUFFERED
        private var streamDuration = -1L
        private var metadata: MediaMetadata? = null
        private var customData: JSONObject? = null
        fun setContentUrl(contentUrl: String?) = apply { this.contentUrl = contentUrl }
        fun setContentType(contentType: String?) = apply { this.contentType = contentType }
        fun setStreamType(streamType: Int) = apply { this.streamType = streamType }
        fun setStreamDuration(durationMs: Long) = apply { streamDuration = durationMs }
        fun setMetadata(metadata: MediaMetadata?) = apply { this.metadata = metadata }
        fun setCustomData(customData: JSONObject?) = apply { this.customData = customData }
        fun build() = MediaInfo(contentId, contentUrl, contentType, streamType, streamDuration, metadata, customData)
    }

    companion object {
        const val STREAM_TYPE_BUFFERED = 1
        const val STREAM_TYPE_LIVE = 2
    }
}

class MediaMetadata(val mediaType: Int = MEDIA_TYPE_GENERIC) {
    private val strings = LinkedHashMap<String, String?>()
    private val imageList = ArrayList<WebImage>()
    val images: List<WebImage> get() = imageList.toList()

    fun putString(key: String, value: String?) { strings[key] = value }
    fun getString(key: String): String? = strings[key]
    fun addImage(image: WebImage) { imageList += image }

    companion object {
        const val MEDIA_TYPE_GENERIC = 0
        const val MEDIA_TYPE_MOVIE = 1
        const val MEDIA_TYPE_MUSIC_TRACK = 3
        const val KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE"
        const val KEY_ALBUM_ARTIST = "com.google.android.gms.cast.metadata.ALBUM_ARTIST"
    }
}

class MediaLoadRequestData private constructor(val mediaInfo: MediaInfo?, val autoplay: Boolean?, val currentTime: Long) {
    class Builder {
        private var mediaInfo: MediaInfo? = null
        private var autoplay: Boolean? = true
        private var currentTime = 0L
        fun setMediaInfo(mediaInfo: MediaInfo?) = apply { this.mediaInfo = mediaInfo }
        fun setAutoplay(autoplay: Boolean?) = apply { this.autoplay = autoplay }
        fun setCurrentTime(positionMs: Long) = apply { currentTime = positionMs }
        fun build() = MediaLoadRequestData(mediaInfo, autoplay, currentTime)
    }
}

class MediaSeekOptions private constructor(val position: Long) {
    class Builder {
        private var position = 0L
        fun setPosition(positionMs: Long) = apply { position = positionMs }
        fun build() = MediaSeekOptions(position)
    }
}

class MediaQueueItem private constructor(val media: MediaInfo) {
    class Builder(private val media: MediaInfo) {
        fun build() = MediaQueueItem(media)
    }
}

/**
 * Holds only the player state and idle reason, while the Cast SDK's MediaStatus also carries the
 * media info, stream position and playback rate.
 */
class MediaStatus internal constructor(val playerState: Int, val idleReason: Int) {
    companion object {
        const val PLAYER_STATE_UNKNOWN = 0
        const val PLAYER_STATE_IDLE = 1
        const val PLAYER_STATE_PLAYING = 2
        const val PLAYER_STATE_PAUSED = 3
        const val PLAYER_STATE_BUFFERING = 4
        const val PLAYER_STATE_LOADING = 5
        const val IDLE_REASON_NONE = 0
        const val IDLE_REASON_FINISHED = 1
        const val IDLE_REASON_CANCELED = 2
        const val IDLE_REASON_INTERRUPTED = 3
        const val IDLE_REASON_ERROR = 4
    }
}

/** Why the device refused a request. */
class MediaError internal constructor(val type: String, val reason: String?) {
    fun toJson(): JSONObject = JSONObject().put("type", type).put("reason", reason)
}
