// Stand-in for the Cast framework's RemoteMediaClient (play-services-cast-framework): the served
// one drives a real receiver over the network. This one drives the stand-in CastDevice of its
// session: loads, play/pause, seeks, rate and stop reach the device at once, and its state comes
// back through mediaStatus/approximateStreamPosition and, on the main looper, the callbacks,
// listeners and progress listeners (every progress period while playing; at the end of the media
// the device goes idle with IDLE_REASON_FINISHED). PendingResult, Result and Status are the real
// served classes.
package com.google.android.gms.cast.framework.media

import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.MediaError
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.castHandler
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.PendingResults
import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.Status
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArraySet

class RemoteMediaClient internal constructor(private val session: CastSession, private val device: CastDevice) {

    /**
     * Declares only onStatusUpdated; the Cast SDK's Callback also has onMetadataUpdated,
     * onQueueStatusUpdated and further hooks.
     */
    abstract class Callback {
        open fun onStatusUpdated() {}
    }

    interface Listener {
        fun onStatusUpdated()
        fun onMetadataUpdated()
        fun onQueueStatusUpdated()
        fun onPreloadStatusUpdated()
        fun onSendingRemoteMediaRequest()
        fun onAdBreakStatusUpdated()
    }

    fun interface ProgressListener {
        fun onProgressUpdated(progressMs: Long, durationMs: Long)
    }

    interface MediaChannelResult : Result {
        val mediaError: MediaError?
    }

    private class ChannelResult(private val status: Status, override val mediaError: MediaError?) : MediaChannelResult {
        override fun getStatus() = status
    }

    private val callbacks = CopyOnWriteArraySet<Callback>()
    private val listeners = CopyOnWriteArraySet<Listener>()
    private val progressListeners = CopyOnWriteArraySet<Pair<ProgressListener, Long>>()

    private val connected get() = session.isConnected
    val mediaInfo: MediaInfo? get() = if (connected) device.mediaInfo else null
    val mediaStatus: MediaStatus? get() = if (connected) device.status else null
    val approximateStreamPosition: Long get() = if (connected) device.positionMs else 0L
    val streamDuration: Long get() = mediaInfo?.streamDuration ?: 0L
    val isPlaying get() = mediaStatus?.playerState == MediaStatus.PLAYER_STATE_PLAYING
    val isPaused get() = mediaStatus?.playerState == MediaStatus.PLAYER_STATE_PAUSED
    val isBuffering get() = mediaStatus?.playerState == MediaStatus.PLAYER_STATE_BUFFERING
    val isLiveStream get() = mediaInfo?.streamType == MediaInfo.STREAM_TYPE_LIVE
    /** No queue is kept, so no next item is ever being loaded. */
    val isLoadingNextItem get() = false

    fun registerCallback(callback: Callback) { callbacks += callback }
    fun unregisterCallback(callback: Callback) { callbacks -= callback }
    fun addListener(listener: Listener) { listeners += listener }
    fun removeListener(listener: Listener) { listeners -= listener }

    fun addProgressListener(listener: ProgressListener, periodMs: Long): Boolean {
        if (periodMs <= 0) return false
        progressListeners += listener to periodMs
        scheduleTick()
        return true
    }

    fun load(request: MediaLoadRequestData): PendingResult<MediaChannelResult> {
        val media = request.mediaInfo ?: return failed(CommonStatusCodes.DEVELOPER_ERROR, "INVALID_REQUEST", "No media to load")
        return request(metadataChanged = true) { device.load(media, request.autoplay ?: true, request.currentTime); true }
    }

    /**
     * customData is ignored here, whereas the Cast SDK's client sends it to the receiver with the
     * request.
     */
    @JvmOverloads fun play(customData: JSONObject? = null) = request { device.play() }
    @JvmOverloads fun pause(customData: JSONObject? = null) = request { device.pause() }
    fun seek(options: MediaSeekOptions) = request { device.seek(options.position) }
    fun setPlaybackRate(playbackRate: Double) = request { device.rate(playbackRate) }
    fun stop() = request(metadataChanged = true) { device.stop(); true }

    private fun request(metadataChanged: Boolean = false, action: () -> Boolean): PendingResult<MediaChannelResult> {
        if (!connected) return failed(CommonStatusCodes.API_NOT_CONNECTED, "INVALID_PLAYER_STATE", "No session on the device")
        if (!action()) return failed(CommonStatusCodes.ERROR, "INVALID_PLAYER_STATE", "No media on the device")
        statusChanged(metadataChanged)
        // The result is already complete when returned, whereas the Cast SDK's client completes it
        // once the receiver answers.
        return PendingResults.immediatePendingResult(ChannelResult(Status.RESULT_SUCCESS, null))
    }

    private fun failed(code: Int, type: String, reason: String): PendingResult<MediaChannelResult> =
        PendingResults.immediatePendingResult(ChannelResult(Status(code, reason), MediaError(type, reason)))

    private fun statusChanged(metadataChanged: Boolean = false) {
        castHandler.post {
            if (!connected) return@post
            if (metadataChanged) listeners.forEach { it.onMetadataUpdated() }
            callbacks.forEach { it.onStatusUpdated() }
            listeners.forEach { it.onStatusUpdated() }
        }
        scheduleTick()
    }

    // One progress tick at a time, every shortest listener period, while the device plays.
    private val tick = Runnable {
        if (!connected || !device.isPlaying) return@Runnable
        if (device.finishIfAtEnd()) return@Runnable statusChanged()
        // Each listener is called on every tick, at the shortest registered period, not at the
        // period it was added with as in the Cast SDK's client.
        progressListeners.forEach { (listener, _) -> listener.onProgressUpdated(device.positionMs, device.durationMs) }
        scheduleTick()
    }

    private fun scheduleTick() {
        castHandler.removeCallbacks(tick)
        if (connected && device.isPlaying) castHandler.postDelayed(tick, progressListeners.minOfOrNull { it.second } ?: 1000L)
    }
}
