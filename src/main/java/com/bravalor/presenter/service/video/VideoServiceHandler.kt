/*
 * Wraps one ExoPlayer and its DefaultTrackSelector to provide playback controls, video resolution
 * switching and progress reporting, and hands media loading to a local or a remote datasource. The
 * constructor builds the selector, then the player on that selector, then both datasources on that
 * same player, and finally attaches an analytics listener. addMediaItem picks the local datasource
 * only when cached is true. When the item is ready, it reports the available resolutions and the
 * position where the last interval starts. Resolution changes are written as overrides into the
 * selector, and the listener reacts to any parameter change by restarting playback at the same
 * position.
 */
package com.bravalor.presenter.service.video

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.google.common.collect.ImmutableList
import com.bravalor.presenter.ui.home.viewmodels.video.LocalVideoDatasource
import com.bravalor.presenter.ui.home.viewmodels.video.RemoteVideoDatasource
import com.bravalor.presenter.ui.home.viewmodels.video.SessionUrlInterceptor
import com.bravalor.presenter.ui.home.viewmodels.video.VideoPlayerDataSource

class VideoServiceHandler(val context: Context) :
    VideoPlayer, VideoPlayerDataSource {
    /**
     * Shared with the player built in init, so overrides set on it later decide which tracks the
     * player plays.
     */
    private var trackSelector: DefaultTrackSelector? = null

    /**
     * Readable through VideoPlayerDataSource but only assigned here, in init.
     */
    override var exoPlayer: ExoPlayer? = null
        private set

    private var remoteVideoDatasource: RemoteVideoDatasource? = null
    private var localVideoDatasource: LocalVideoDatasource? = null

    init {
        // Initialize the trackSelector if it's not set
        if (trackSelector == null) {
            trackSelector = DefaultTrackSelector(context)
        }
        // Initialize the exoPlayer if it's not set
        if (exoPlayer == null) {
            // The player is built only when the selector exists, so the two are always paired.
            // setHandleAudioBecomingNoisy(true) makes the player pause when audio output becomes
            // noisy, such as when headphones are unplugged.
            trackSelector?.let { track ->
                exoPlayer = ExoPlayer.Builder(context).setTrackSelector(track).build()
                    .apply { setHandleAudioBecomingNoisy(true) }
            }
        }

        // Both datasources get the same player instance, so media they add plays on the player
        // this class controls.
        if (remoteVideoDatasource == null) remoteVideoDatasource = RemoteVideoDatasource(
            exoPlayer = exoPlayer,
            context = context
        )

        if (localVideoDatasource == null) localVideoDatasource = LocalVideoDatasource(
            exoPlayer = exoPlayer,
            context = context
        )

        exoPlayer?.addAnalyticsListener(
            object : AnalyticsListener {
                override fun onTracksChanged(
                    eventTime: AnalyticsListener.EventTime,
                    tracks: Tracks,
                ) {
                    // Show track resolution of available media
                    val groups: ImmutableList<Tracks.Group> = tracks.groups
                    // Only logs the height of each format, for example "720p"; it changes no
                    // state.
                    for (group in groups) {
                        // Group level information.
                        val trackGroup = group.mediaTrackGroup
                        for (i in 0..<group.mediaTrackGroup.length) {
                            val format = group.mediaTrackGroup.getFormat(i)
                            val resolution = "${format.height}p"
                            Log.d("TrackSelector", "onTracksChanged:$resolution")
                        }
                    }
                }

                // Runs after any change to the selection parameters, including those made by
                // setVideoResolution and setAutoResolution.
                override fun onTrackSelectionParametersChanged(
                    eventTime: AnalyticsListener.EventTime,
                    trackSelectionParameters: TrackSelectionParameters,
                ) {
                    super.onTrackSelectionParametersChanged(eventTime, trackSelectionParameters)
                    Log.d("TrackSelector", "onTrackSelectionParametersChanged")
                    // The position is read before stop() so playback can seek back to it.
                    // playWhenReady is set to true, so playback resumes even if it was paused
                    // before the change.
                    val position = exoPlayer?.currentPosition ?: 0L
                    exoPlayer?.stop()
                    exoPlayer?.seekTo(position)
                    exoPlayer?.prepare()
                    exoPlayer?.playWhenReady = true
                }
            }
        )
    }

    /**
     * Uses only the first track group of each video renderer and collects every format index
     * except the 1440p and 2160p ones. The override then lets the selector adapt among the kept
     * formats. For example, heights 360, 720, 1080 and 2160 at indices 0 to 3 give indices [0, 1,
     * 2]. If no renderer has a video group, nothing changes. onSuccess gets null, and it runs
     * before the new parameters are applied.
     */
    private fun setAutoResolution(onSuccess: ((format: Format?) -> Unit)? = null) {
        val videoRendererIndices = mutableListOf<Int>()
        val mappedTrackInfo = trackSelector?.currentMappedTrackInfo
        var trackGroup: TrackGroup? = null
        if (mappedTrackInfo != null) {
            for (rendererIndex in 0 until mappedTrackInfo.getRendererCount()) {
                val trackGroups: TrackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex)
                // Renderers with no track groups are skipped before their type is checked.
                if (trackGroups.length == 0) continue

                if (exoPlayer?.getRendererType(rendererIndex) == C.TRACK_TYPE_VIDEO) {
                    trackGroup = trackGroups.get(0)
                    for (formatIndex in 0..<trackGroup.length) {
                        val format = trackGroup.getFormat(formatIndex)
                        val resolution = "${format.height}p"
                        if (resolution == "1440p" || resolution == "2160p") continue
                        Log.d("TrackSelector", "auto:selected:$resolution")
                        videoRendererIndices += formatIndex
                    }
                }
            }
        }
        if (trackGroup != null) {
            val parameters =
                trackSelector?.buildUponParameters()
                    ?.addOverride(
                        TrackSelectionOverride(
                            trackGroup,
                            videoRendererIndices,
                        ),
                    )
                    ?.build()
            onSuccess?.let { it(null) }
            parameters?.let { trackSelector?.setParameters(it) }
        }
    }

    /**
     * Searches every group of every video renderer and returns the first format whose height
     * string equals the requested label, together with its group and its index within that group.
     * When nothing matches, the format and the index are null, and setVideoResolution then does
     * nothing.
     */
    private fun getResolution(resolution: String): Triple<Format?, TrackGroup?, Int?> {
        var trackGroup: TrackGroup? = null
        val mappedTrackInfo = trackSelector?.currentMappedTrackInfo
        if (mappedTrackInfo != null) {
            for (rendererIndex in 0..<mappedTrackInfo.getRendererCount()) {
                val trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)
                Log.d("TrackSelector", "groups:$trackGroups")
                if (trackGroups.length != 0) {
                    if (exoPlayer?.getRendererType(rendererIndex) == C.TRACK_TYPE_VIDEO) {
                        for (trackIndex in 0..<trackGroups.length) {
                            trackGroup = trackGroups.get(trackIndex)
                            Log.d("TrackSelector", "group:$trackGroup")
                            for (j in 0..<trackGroup.length) {
                                val format = trackGroup.getFormat(j)
                                Log.d(
                                    "TrackSelector",
                                    "format:${format.width}X${format.height} bitrate:${format.bitrate}",
                                )
                                val trackName = "${format.height}p"
                                if (trackName == resolution) {
                                    return Triple(
                                        format,
                                        trackGroup,
                                        j,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Not found: only the last visited track group is reported
        return Triple(
            null,
            trackGroup,
            null,
        )
    }

    /**
     * The list always starts with "Auto", followed by unique heights from the first group of each
     * video renderer, in the order they were found. For example, heights 720, 720 and 1080 give
     * ["Auto", "720p", "1080p"]. If no mapped track info exists yet, the callback still receives
     * ["Auto"].
     */
    private fun getResolutionsList(onResolutionList: ((resolutions: List<String>) -> Unit)? = null) {
        val resolutions = mutableListOf("Auto")
        val mappedTrackInfo = trackSelector?.currentMappedTrackInfo
        if (mappedTrackInfo != null) {
            for (rendererIndex in 0..<mappedTrackInfo.getRendererCount()) {
                val trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)
                if (trackGroups.length == 0) continue
                if (exoPlayer?.getRendererType(rendererIndex) == C.TRACK_TYPE_VIDEO) {
                    val trackGroup = trackGroups.get(0)
                    // compile the list of unique resolutions
                    for (i in 0..<trackGroup.length) {
                        val format = trackGroup.getFormat(i)
                        val trackName = "${format.height}p"
                        if (!resolutions.contains(trackName)) {
                            resolutions += trackName
                        }
                    }
                }
            }
        }
        onResolutionList?.let { it(resolutions) }
    }

    /**
     * "Auto" goes to the adaptive override. Any other label pins a single track. If the label is
     * not found, the method returns without calling onSuccess. Applying parameters also fires the
     * listener's restart, so a successful change briefly stops and re-prepares playback.
     */
    fun setVideoResolution(
        resolution: String,
        onSuccess: (format: Format?) -> Unit,
    ) {
        if (resolution == "Auto") {
            setAutoResolution()
            onSuccess(null)
        } else {
            val (format, trackGroup, index) = getResolution(resolution)
            if (format == null || trackGroup == null || index == null) return
            val parameters =
                trackSelector?.buildUponParameters()
                    ?.addOverride(
                        TrackSelectionOverride(
                            trackGroup,
                            index,
                        ),
                    )
                    ?.build()
            parameters?.let { trackSelector?.setParameters(it) }
            onSuccess(format)
        }
    }

    /**
     * Only the speed is passed in, so pitch stays at the default of PlaybackParameters.
     */
    fun setVideoSpeed(videoSpeed: VideoSpeed) {
        val parameters =
            PlaybackParameters(
                videoSpeed.speed,
            )
        exoPlayer?.setPlaybackParameters(parameters)
    }

    /**
     * Examples: a duration of 600,000 gives 540,000, because the remaining 60,000 is not over
     * 300,000. A duration of 4,000,000 gives 3,700,000, because the remaining 400,000 is over
     * 300,000. An unknown duration, which is negative in ExoPlayer, is coerced to 0, so the result
     * is 0. Integer division truncates.
     */
    private fun lastIntervalStartsAt(): Long {
        val duration = exoPlayer?.duration?.coerceAtLeast(0L) ?: 0L
        val ninetyPercent = 90 * duration / 100
        // The last interval starts at 90% of the video, but no earlier than 5 minutes before the end
        return if (duration - ninetyPercent > 300_000L) duration - 300_000L else ninetyPercent
    }

    /**
     * Works as a mute toggle: a volume of exactly 0 becomes 1, and any other level, such as 0.5,
     * becomes 0.
     */
    override fun volume() {
        exoPlayer?.let { if (it.volume == 0f) it.volume = 1f else it.volume = 0f }
    }

    override fun play() {
        // Toggles between playing and paused, so calling it on a playing video pauses it.
        exoPlayer?.let { if (it.isPlaying) it.pause() else it.play() }
    }

    override fun pause() {
        exoPlayer?.pause()
    }

    /**
     * Example: position 25,000 with duration 100,000 seeks to 15,000 and reports progress 0.15.
     */
    override fun backward(onBackward: (newProgress: Float, newDuration: Long, newPosition: Long) -> Unit) {
        val duration = exoPlayer?.duration?.coerceAtLeast(0L) ?: 0L
        val position = exoPlayer?.currentPosition ?: 0L
        // Moves back 10,000 ms, clamped at 0. Both position arguments receive the clamped target.
        // With duration 0, progress is 0.
        val goBackward = position + -10000
        val newPosition = if (goBackward > 0L) goBackward else 0L
        exoPlayer?.seekTo(newPosition)
        val progress = if (duration > 0L) newPosition.toFloat() / duration else 0f
        onBackward(progress, newPosition, newPosition)
    }

    /**
     * Seeks only when the target is strictly before the end, and otherwise does nothing, including
     * skipping the callback. Example: position 95,000 with duration 100,000 gives 105,000, so
     * there is no seek. With an unknown duration, coerced to 0, it never seeks.
     */
    override fun forward(onForward: (newProgress: Float, newDuration: Long, newPosition: Long) -> Unit) {
        val duration = exoPlayer?.duration?.coerceAtLeast(0L) ?: 0L
        val position = exoPlayer?.currentPosition ?: 0L
        val goForward = position + 10000
        if (goForward < duration) {
            exoPlayer?.seekTo(goForward)
            val progress = goForward.toFloat() / duration
            onForward(progress, goForward, goForward)
        }
    }

    /**
     * position is a fraction of the duration. For example, 0.25 with duration 200,000 seeks to
     * 50,000. With an unknown duration it seeks to 0. The callback runs only when a player exists.
     */
    override fun setProgress(
        position: Float,
        onProgress: (playPos: Long) -> Unit,
    ) {
        exoPlayer?.let {
            val duration = it.duration.coerceAtLeast(0L)
            val progress = (position * duration).toLong()
            exoPlayer?.seekTo(progress)
            onProgress(progress)
        }
    }

    /**
     * Only the remote datasource is reloaded, so cached items are not affected.
     */
    override fun reload() {
        remoteVideoDatasource?.reload()
    }

    /**
     * Both branches replace the datasource's onReady argument. Each first reports the resolution
     * list, then passes lastIntervalStartsAt() to the caller. onTrayAgain is forwarded only on the
     * remote path.
     */
    override fun addMediaItem(
        key: String?,
        url: String,
        displayTitle: String?,
        title: String?,
        artworkUri: Uri?,
        onStart: (() -> Unit)?,
        onReady: ((lastIntervalStartsAt: Long) -> Unit)?,
        onEnd: (() -> Unit)?,
        onBuffering: (() -> Unit)?,
        onIdle: (() -> Unit)?,
        onPlayingChanged: ((isPlaying: Boolean) -> Unit)?,
        onPlayerError: ((error: PlaybackException) -> Unit)?,
        onResolutionList: ((resolutions: List<String>?) -> Unit)?,
        enableMediaSource: Boolean?,
        cached: Boolean?,
        onTrayAgain: (() -> Unit)?,
        sessionUrlInterceptor: SessionUrlInterceptor?,
        videoSpeed: VideoSpeed,
    ) {
        // A null cached value counts as not cached and takes the remote path.
        if (cached == true) {
            localVideoDatasource?.addMediaItem(
                key = key,
                url = url,
                displayTitle = displayTitle,
                title = title,
                artworkUri = artworkUri,
                onStart = onStart,
                onReady = { _ ->
                    getResolutionsList(onResolutionList = onResolutionList)
                    onReady?.let { it(lastIntervalStartsAt()) }
                },
                onEnd = onEnd,
                onBuffering = onBuffering,
                onIdle = onIdle,
                onPlayingChanged = onPlayingChanged,
                onPlayerError = onPlayerError,
                onResolutionList = { resolutions ->
                    onResolutionList?.let { it(resolutions) }
                },
                enableMediaSource = enableMediaSource,
                cached = true,
                sessionUrlInterceptor = sessionUrlInterceptor,
                videoSpeed = videoSpeed,
            )
        } else {
            // Here the resolution callback first reports this class's own list and then forwards
            // the datasource's list, so the caller's onResolutionList can run twice for one event.
            remoteVideoDatasource?.addMediaItem(
                key = key,
                url = url,
                displayTitle = displayTitle,
                title = title,
                artworkUri = artworkUri,
                onStart = onStart,
                onReady = { _ ->
                    getResolutionsList(onResolutionList = onResolutionList)
                    onReady?.let { it(lastIntervalStartsAt()) }
                },
                onEnd = onEnd,
                onBuffering = onBuffering,
                onIdle = onIdle,
                onPlayingChanged = onPlayingChanged,
                onPlayerError = onPlayerError,
                onResolutionList = { resolutions ->
                    getResolutionsList(onResolutionList = onResolutionList)
                    onResolutionList?.let { it(resolutions) }
                },
                enableMediaSource = enableMediaSource,
                cached = false,
                onTrayAgain = onTrayAgain,
                sessionUrlInterceptor = sessionUrlInterceptor,
                videoSpeed = videoSpeed,
            )
        }
    }

    /**
     * Only the remote datasource handles resuming.
     */
    override fun resumeVideo(position: Long?) {
        remoteVideoDatasource?.resumeVideo(position)
    }

    /**
     * Keeps no state of its own. onFinished fires on every call once the position passes
     * lastIntervalStartsAt. onSavePlayBackState keeps firing until the caller passes a newer
     * latestProgress. Example: latestProgress 60,000 and position 90,000 triggers a save. After a
     * seek backwards the difference is negative, so nothing is saved.
     */
    override fun progressPlayBackUpdate(
        lastIntervalStartsAt: Long,
        latestProgress: Long,
        onSavePlayBackState: ((currentPosition: Long) -> Unit)?,
        onPlaying: ((progress: Float, playPos: Long) -> Unit)?,
        onFinished: (() -> Unit)?,
    ) {
        exoPlayer?.let {
            val duration = it.duration.coerceAtLeast(0L)
            val playBackPos = it.currentPosition.coerceAtLeast(0L)
            // Progress is reported only when the duration is known and the player is actually
            // playing, which avoids dividing by zero.
            if (duration > 0L) {
                val progress = playBackPos.toFloat() / duration
                if (it.isPlaying) {
                    onPlaying?.let { it(progress, playBackPos) }
                }
            }
            val shouldSaveState = playBackPos - latestProgress >= 30_000L // store change every 30s
            if (shouldSaveState) {
                onSavePlayBackState?.let { it(playBackPos) }
            }
            val finished = playBackPos > lastIntervalStartsAt
            if (finished) {
                onFinished?.let { it() }
            }
        }
    }

    /**
     * Reports false when no player exists.
     */
    override fun isPlaying(): Boolean {
        return exoPlayer?.isPlaying ?: false
    }

    companion object {
        /**
         * Equivalent to calling the constructor, which fully builds the player and both
         * datasources.
         */
        fun build(context: Context): VideoServiceHandler {
            return VideoServiceHandler(
                context = context,
            )
        }
    }
}
