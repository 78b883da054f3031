/*
 * Bridges the app's playback controls to a Cast receiver and publishes the connection state and
 * the remote player's state as StateFlows. The singleton SessionListener is handed this instance
 * and registered with the session manager. connect, connecting and disconnect set or clear the
 * session and its RemoteMediaClient, and every playback method needs that client and does nothing
 * without it. loadMediaFor fetches HLS renditions on an IO coroutine, picks one and loads it on
 * the main thread. Status callbacks then map player states to CastMediaState and arm a ten-second
 * timer that steps down to the next rendition if playback stays loading or idle.
 */
package com.bravalor.presenter.service.cast

import android.content.Context
import android.util.Log
import android.widget.Toast

import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.images.WebImage
import com.bravalor.data.base.OperationResult
import com.bravalor.domain.episodes.GetSupportedVideoResolutionsUseCase
import com.bravalor.models.HlsResolution

import org.json.JSONException
import org.json.JSONObject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * A null castContext means casting is unavailable: castAvailable returns false, no session
 * listener is registered, and the cast state is set once in init.
 */
class CastManagerImpl(
    private val castContext: CastContext?,
    private val context: Context,
    private val getSupportedVideoResolutionsUseCase: GetSupportedVideoResolutionsUseCase
) : CastManager {
    /**
     * Last item loaded with isEpisode true. stopMedia(true) reloads it. disconnect and
     * stopMedia(false) clear it.
     */
    private var currentEpisode: CastMediaInfo? = null
    /**
     * Item currently being cast. Its duration feeds the Playing and Finished states, and
     * progressListener keeps its currentTime current, so a reload from lowResolution resumes near
     * the last reported position.
     */
    override var mediaInfo: CastMediaInfo? = null

    /**
     * Set only after a successful load, to true when the loaded item is not an episode. Every
     * emitted media state carries it, and it stays false until the first successful load.
     */
    private var playingBonusContent = false

    // Cast State
    private val mCastState = MutableStateFlow(CastState.NOT_CONNECTED)
    override val castSessionState: StateFlow<Int> = mCastState.asStateFlow()

    // MediaState
    private val mCastMediaState = MutableStateFlow<CastMediaState?>(null)
    /**
     * Stays null until the first status update or a disconnect.
     */
    override val mediaState = mCastMediaState.asStateFlow()

    private var castSession: CastSession? = null
    private var remoteMediaClient: RemoteMediaClient? = null


    init {
        castContext?.let {
            SessionListener.setCastManager(this)
            it.sessionManager.addSessionManagerListener(
                SessionListener,
                CastSession::class.java
            )
        } ?: mCastState.update { 5 } // no cast context available
    }


    /**
     * Each player state sets both the media state and the buffering timer. Playing, Paused and a
     * cancelled idle stop the timer. Buffering, Loading, Unknown, any unmatched state and the
     * other idle reasons except Finished and Error restart it.
     */
    private val mediaClientCallBack = object : RemoteMediaClient.Callback() {
        override fun onStatusUpdated() {
            super.onStatusUpdated()
            val mediaStatus = remoteMediaClient?.mediaStatus
            val playerState = mediaStatus?.playerState
            val state = when (playerState) {
                MediaStatus.PLAYER_STATE_PLAYING -> {
                    cancelBufferingTimer()
                    mCastMediaState.value = CastMediaState.Playing(
                        progress = remoteMediaClient?.approximateStreamPosition ?: 0,
                        duration = mediaInfo?.duration ?: 0L,
                        bonusContent = playingBonusContent
                    )
                    "Playing"
                }

                MediaStatus.PLAYER_STATE_PAUSED -> {
                    cancelBufferingTimer()
                    mCastMediaState.value = CastMediaState.Paused(playingBonusContent)
                    "Paused"
                }

                MediaStatus.PLAYER_STATE_IDLE -> {
                    // mediaStatus is non-null here because playerState was read from it and
                    // matched IDLE.
                    mCastMediaState.value = when (mediaStatus!!.idleReason) {
                        MediaStatus.IDLE_REASON_FINISHED -> {
                            CastMediaState.Finished(
                                mediaInfo?.duration ?: 0L,
                                playingBonusContent
                            )
                        }

                        // A receiver error steps down the resolution at once instead of waiting
                        // for the buffering timer.
                        MediaStatus.IDLE_REASON_ERROR -> {
                            lowResolution()
                            CastMediaState.Idle(playingBonusContent, MediaStatus.IDLE_REASON_ERROR)
                        }

                        else -> {
                            // A cancelled load stops the timer. Any other idle reason restarts it,
                            // so an idle that lasts ten seconds leads lowResolution to reload the
                            // next rendition.
                            if (mediaStatus.idleReason == MediaStatus.IDLE_REASON_CANCELED) {
                                cancelBufferingTimer()
                            } else {
                                startBufferingTimer()
                            }
                            CastMediaState.Idle(playingBonusContent, mediaStatus.idleReason)
                        }
                    }
                    "Idle + ${mediaStatus.idleReason}"
                }

                MediaStatus.PLAYER_STATE_UNKNOWN -> {
                    mCastMediaState.value =
                        CastMediaState.Idle(playingBonusContent, MediaStatus.PLAYER_STATE_UNKNOWN)
                    startBufferingTimer()
                    "Unknown"
                }

                MediaStatus.PLAYER_STATE_BUFFERING -> {
                    startBufferingTimer()
                    mCastMediaState.value = CastMediaState.Loading(playingBonusContent)
                    "Buffering"
                }

                MediaStatus.PLAYER_STATE_LOADING -> {
                    startBufferingTimer()
                    mCastMediaState.value = CastMediaState.Loading(playingBonusContent)
                    "Loading"
                }

                else -> {
                    startBufferingTimer()
                    "Unknown player state: $mediaStatus"
                }
            }
            Log.d("CastManager", "onStatusUpdated(): $state")
        }
    }

    /**
     * Updates only while the state is Playing, at the 1000 ms interval set in defaultCast. Paused
     * or loading positions are not written back to mediaInfo.
     */
    private val progressListener = RemoteMediaClient.ProgressListener { progress, _ ->
        if (mCastMediaState.value is CastMediaState.Playing) {
            mediaInfo = mediaInfo?.copy(currentTime = progress)
            mCastMediaState.value = CastMediaState.Playing(
                progress,
                mediaInfo?.duration ?: 0L,
                playingBonusContent
            )
        }
    }

    private var loadingMedia = false
    private var bufferingTimerJob: Job? = null

    /**
     * Rendition currently loaded. A null value makes buildMediaInfo fall back to the item's own
     * url.
     */
    private var defaultResolution: HlsResolution? = null
    /**
     * Renditions from the last successful fetch. This is null after a fetch error, which makes
     * lowResolution a no-op.
     */
    private var availableResolutions: List<HlsResolution>? = null
    override fun loadMediaFor(castMediaInfo: CastMediaInfo) {
        // Drops calls while a load is in flight. The flag is cleared only by the load result, the
        // already-on-session branch and disconnect(). If remoteMediaClient is null, defaultCast()
        // clears it.
        if (loadingMedia) return
        loadingMedia = true
        mediaInfo = castMediaInfo
        if (castMediaInfo.isEpisode) {
            currentEpisode = castMediaInfo
        }

        castMediaInfo.defaultCast()
    }

    /**
     * Skips the load when the receiver already holds the same contentId, since buildMediaInfo uses
     * id as the content id. The callback and progress listener are registered before that check,
     * on every call that has a client.
     */
    private fun CastMediaInfo.defaultCast() {
        if (remoteMediaClient == null) loadingMedia = false
        remoteMediaClient?.let {
            it.registerCallback(mediaClientCallBack)
            it.addProgressListener(progressListener, 1000)
            val currentMedia = it.mediaInfo
            if (currentMedia?.contentId != id) {
                // The first rendition whose resolution string contains "1280" is preferred,
                // otherwise the first one. For example, with ["640x360", "1280x720"] the second is
                // chosen; an empty or null list yields null and the plain url.
                getMediaResolutions(url) { resolutions ->
                    availableResolutions = resolutions
                    defaultResolution =
                        resolutions?.firstOrNull { it.resolution.contains("1280") } ?: resolutions?.firstOrNull()
                    Log.i("CastManager", "Setting resolution media to: ${defaultResolution?.resolution}")
                    val mediaInfo = buildMediaInfo(defaultResolution?.url, this@defaultCast)
                    // onResult runs on the IO dispatcher, so the load call is switched to the main
                    // thread.
                    withContext(Dispatchers.Main) {
                        loadMedia(mediaInfo, this@defaultCast)
                    }
                }
            } else {
                Log.e("CastManager", "Episode $id already on session")
                loadingMedia = false
            }
        }
    }

    /**
     * Loads with autoplay, starting at castMediaInfo.currentTime. The result callback clears
     * loadingMedia whether the load succeeded or failed.
     */
    private fun loadMedia(mediaInfo: MediaInfo, castMediaInfo: CastMediaInfo) {
        remoteMediaClient?.let { client ->
            val mediaLoadOptions = MediaLoadRequestData.Builder()
                .setMediaInfo(mediaInfo)
                .setAutoplay(true)
                .setCurrentTime(castMediaInfo.currentTime).build()

            client.load(mediaLoadOptions).setResultCallback(
                object : ResultCallback<RemoteMediaClient.MediaChannelResult> {
                    override fun onResult(result: RemoteMediaClient.MediaChannelResult) {
                        val mediaStatus = result.status

                        // Log to check if the load operation was successful.
                        if (mediaStatus.isSuccess) {
                            Log.i(
                                "CastManager", "OK loading media. " + "Status code: " + mediaStatus.statusCode + ", Message: " + mediaStatus.statusMessage
                            )

                            playingBonusContent = !castMediaInfo.isEpisode
                        } else {
                            Log.e(
                                "CastManager", "Error loading media. " + "Status code: " + mediaStatus.statusCode + ", Message: " + mediaStatus.statusMessage
                            )
                        }

                        // Also log any other relevant details in the result if needed.
                        val connectionResult = mediaStatus.connectionResult
                        if (connectionResult != null) {
                            Log.e(
                                "CastManager", "Connection result. " + "Status code: " + connectionResult.errorCode + ", Message: " + connectionResult.errorMessage
                            )
                        }

                        val mediaError = result.mediaError
                        if (mediaError != null) {
                            Log.e("CastManager", mediaError.toJson().toString())
                        }

                        loadingMedia = false
                    }
                }
            )
        }
    }

    /**
     * Packs the stream into an HLS MediaInfo whose content id is castMediaInfo.id. The same url,
     * id and mime type are also placed under customData.mediaItem. A JSONException is only
     * printed, and the MediaInfo is still built with whatever customData holds.
     */
    private fun buildMediaInfo(
        defaultUrl: String?, castMediaInfo: CastMediaInfo
    ): MediaInfo {
        val movieMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        movieMetadata.putString(MediaMetadata.KEY_TITLE, castMediaInfo.title)
        movieMetadata.addImage(WebImage(castMediaInfo.artworkUri))

        Log.i("CastManager", "Loading default: $defaultUrl")
        val mUrl = defaultUrl ?: castMediaInfo.url
        val customData = JSONObject()
        try {
            val mediaItemData = JSONObject()
            mediaItemData.put("uri", mUrl)
            mediaItemData.put("mediaId", castMediaInfo.id)
            mediaItemData.put("mimeType", "application/x-mpegURL")

            customData.put("mediaItem", mediaItemData)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val mediaInfo = MediaInfo.Builder(castMediaInfo.id).setContentUrl(mUrl)
            .setCustomData(customData)
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType("application/x-mpegURL")
            .setMetadata(movieMetadata).setStreamDuration(castMediaInfo.duration).build()
        return mediaInfo
    }

    /**
     * Each call starts a new coroutine scope on Dispatchers.IO that is not bound to any lifecycle.
     * onResult receives null on an error result and the list on success, and it runs on that IO
     * coroutine.
     */
    private fun getMediaResolutions(
        episodeUrl: String,
        onResult: suspend (List<HlsResolution>?) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            when (val result = getSupportedVideoResolutionsUseCase(episodeUrl)) {
                is OperationResult.Error -> {
                    Log.e("CastManager", "Error fetching resolutions")
                    onResult(null)
                }

                is OperationResult.Success -> {
                    val data = result.data
                    onResult(data)
                }
            }
        }
    }

    /**
     * Any earlier timer is cancelled first, so repeated Buffering updates push the deadline back.
     * For example, buffering at 0 s and again at 4 s fires at 14 s. When it fires, it checks the
     * state at that moment: Loading, or Idle for a reason other than Finished, calls
     * lowResolution.
     */
    private fun startBufferingTimer() {
        cancelBufferingTimer()
        bufferingTimerJob = CoroutineScope(Dispatchers.Main).launch {
            delay(10 * 1000)
            val state = mCastMediaState.value
            when (state) {
                is CastMediaState.Idle -> {
                    if (state.idleReason != MediaStatus.IDLE_REASON_FINISHED) {
                        lowResolution()
                    }
                }

                is CastMediaState.Loading -> {
                    lowResolution()
                }

                else -> {
                    // Do nothing
                }
            }
        }
    }

    private fun cancelBufferingTimer() {
        bufferingTimerJob?.cancel()
        bufferingTimerJob = null
    }

    private fun lowResolution() {
        // Steps to the entry after the current one. With [a, b, c] and current b, c is chosen.
        // With current c, getOrNull(3) gives null and the plain castMediaInfo.url is loaded. A
        // current value not in the list, such as null after the last entry, gives index -1 and
        // nothing is loaded. A null list makes this a no-op.
        val currentIndex = availableResolutions?.indexOfFirst { it == defaultResolution }
        // The mediaInfo check keeps the two `!!` reads below from running after disconnect or
        // stopMedia(false) has nulled it.
        if (currentIndex != null && currentIndex >= 0 && mediaInfo != null) {
            defaultResolution = availableResolutions?.getOrNull(currentIndex + 1)
            Log.i("CastManager", "Setting resolution media to: ${defaultResolution?.resolution}")
            Toast.makeText(context, "Retrying", Toast.LENGTH_SHORT).show()
            val mediaInfo = buildMediaInfo(defaultResolution?.url, mediaInfo!!)
            // this.mediaInfo carries the currentTime written by progressListener, so the lower
            // rendition starts from the last reported position rather than the original start
            // time.
            loadMedia(mediaInfo, this.mediaInfo!!)
        }
    }

    /**
     * Finished replays the item from 0 with the rendition choice reset to the "1280"-preferred
     * default. Paused resumes. Every other state, including Loading, Idle and null, sends pause.
     */
    override fun togglePlay() {
        remoteMediaClient?.let { client ->
            // If finished replay current EP.
            when (mediaState.value) {
                is CastMediaState.Finished -> {
                    mediaInfo?.let {
                        mediaInfo = it.copy(currentTime = 0)
                        defaultResolution =
                            availableResolutions?.firstOrNull { it.resolution.contains("1280") } ?: availableResolutions?.firstOrNull()
                        val media = buildMediaInfo(defaultResolution?.url, mediaInfo!!)
                        loadMedia(media, mediaInfo!!)
                    }
                }

                is CastMediaState.Paused -> {
                    client.play(null)
                }

                else -> {
                    client.pause(null)
                }
            }
        }
    }

    override fun seekToPosition(position: Float) {
        remoteMediaClient?.let { client ->
            val duration = client.streamDuration
            // position is a fraction of the stream duration in milliseconds. For example, 0.25 of
            // 3,600,000 ms seeks to 900,000 ms.
            val desiredSeconds = position * duration
            seek(desiredSeconds.toLong())
        }
    }

    override fun backward() {
        remoteMediaClient?.let { client ->
            val current = client.approximateStreamPosition
            // Steps 10,000 ms back with no clamping here. From 4,000 ms the requested position is
            // -6,000 ms.
            seek(current - 10 * 1000)
        }
    }

    override fun forward() {
        remoteMediaClient?.let { client ->
            val current = client.approximateStreamPosition
            seek(current + 10 * 1000)
        }
    }

    /**
     * Reports "..." when there is no session or device.
     */
    override val deviceName: String get() = castSession?.castDevice?.friendlyName ?: "..."

    override fun setPlaybackSpeed(speed: Double) {
        remoteMediaClient?.let { client ->
            if (client.mediaStatus?.playerState == MediaStatus.PLAYER_STATE_PLAYING) {
                // The rate is sent only while playing. A call in any other state is dropped and
                // not remembered.
                client.setPlaybackRate(speed)
            }
        }
    }

    private fun seek(position: Long) {
        remoteMediaClient?.let { client ->
            val desiredPosition = MediaSeekOptions.Builder().setPosition(position).build()
            client.seek(desiredPosition)
        }
    }

    /**
     * stop() is issued first. A replay of the previous episode then goes through loadMediaFor, so
     * it is dropped if a load is still in flight.
     */
    override fun stopMedia(playPrevious: Boolean) {
        remoteMediaClient?.stop()
        // currentEpisode holds the last episode loaded, so bonus content never replaces it and
        // playPrevious returns to that episode. It is cleared below only when playPrevious is false.
        currentEpisode?.let {
            when (playPrevious) {
                true -> {
                    loadMediaFor(it)
                }

                else -> {
                    mediaInfo = null
                }
            }
        }
        if (!playPrevious) currentEpisode = null
    }

    override fun castAvailable(): Boolean {
        return castContext != null
    }

    /**
     * castSession is cleared only when the ending session is the one held, but the media client
     * and all per-item state are always reset. The Finished idle reason also keeps a pending
     * buffering timer from calling lowResolution.
     */
    override fun disconnect(session: CastSession, error: Int) {
        val isManageSession = session == castSession
        if (isManageSession) castSession = null
        remoteMediaClient = null
        mCastState.update { CastState.NOT_CONNECTED }
        mCastMediaState.value =
            CastMediaState.Idle(playingBonusContent, MediaStatus.IDLE_REASON_FINISHED)
        currentEpisode = null
        mediaInfo = null
        loadingMedia = false
        Log.d(
            "CastManager", "Disconnected with status: ${castContext?.getCastReasonCodeForCastStatusCode(error)}"
        )
    }

    /**
     * Only stores the session and its client. Media callbacks are registered later, by the first
     * defaultCast call.
     */
    override fun connect(session: CastSession) {
        castSession = session
        remoteMediaClient = session.remoteMediaClient
        mCastState.update { CastState.CONNECTED }
        val connectionMessage = "Connected to: ${session.castDevice?.friendlyName}"
        Log.d("CastManager", connectionMessage)
        Toast.makeText(context, connectionMessage, Toast.LENGTH_SHORT).show()
    }

    override fun connecting() {
        Log.d("CastManager", "connecting()")
        mCastState.update { CastState.CONNECTING }
    }
}
