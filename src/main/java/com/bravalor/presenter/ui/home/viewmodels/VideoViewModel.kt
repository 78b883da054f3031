/*
 * Holds the state of one video screen and routes playback commands either to a local player
 * handler or to a cast session. Callers must call setUp once before other commands, because every
 * local command is a no-op while the handler is null. addMediaItem registers player callbacks that
 * feed VideoState, start a once-a-second progress loop, and trigger saves of the playback position
 * and the played mark through use cases. Forward, backward and speed changes go to castManager
 * when its session state is CastState.CONNECTED. Three jobs act as single-flight guards for the
 * progress loop, position saves and the played mark.
 */
package com.bravalor.presenter.ui.home.viewmodels

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.ExoPlayer
import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.BonusContentModel
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.domain.episodes.PlayedEpisodeUseCase
import com.bravalor.domain.episodes.SavePlayBackEpisodeUseCase
import com.bravalor.domain.userpreferences.GetCastButtonSeenUseCase
import com.bravalor.domain.userpreferences.SaveCastButtonSeenUseCase
import com.bravalor.presenter.service.cast.CastManager
import com.bravalor.presenter.service.cast.CastMediaInfo
import com.bravalor.presenter.service.video.VideoServiceHandler
import com.bravalor.presenter.service.video.VideoSpeed
import com.bravalor.presenter.ui.home.viewmodels.video.SessionUrlInterceptor
import com.bravalor.presenter.utils.millisecondsToHHMMSS
import com.bravalor.utilities.AppState
import com.google.android.gms.cast.framework.CastState
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class VideoViewModel @Inject constructor(
    private val savePlayBackEpisodeUseCase: SavePlayBackEpisodeUseCase,
    private val playedEpisodeUseCase: PlayedEpisodeUseCase,
    private val getCastButtonSeenUseCase: GetCastButtonSeenUseCase,
    private val saveCastButtonSeenUseCase: SaveCastButtonSeenUseCase,
    private val appState: AppState,
    val castManager: CastManager,
) : ViewModel() {

    /**
     * Null until setUp runs; onCleared sets it back to null, after which every command that goes
     * through it does nothing.
     */
    private var videoServiceHandler: VideoServiceHandler? = null
    /**
     * The only running progress loop; startProgressUpdate cancels the previous one before
     * replacing it, so two loops never poll at once.
     */
    private var progressJob: Job? = null
    /**
     * A save is skipped while this job is still running, which drops overlapping position writes
     * instead of queueing them.
     */
    private var playBackStateJob: Job? = null
    /**
     * Guards markAsFinished the same way, so repeated finish signals from the progress loop
     * trigger at most one request at a time.
     */
    private var markAsCompletedJob: Job? = null
    private val _videoState = MutableStateFlow(VideoState())
    val videoState: StateFlow<VideoState> get() = _videoState

    /**
     * Cancels all three jobs before the scope goes away and drops the handler, so later callbacks
     * from it find no handler to act on.
     */
    override fun onCleared() {
        progressJob?.cancel()
        playBackStateJob?.cancel()
        markAsCompletedJob?.cancel()
        videoServiceHandler = null
        super.onCleared()
    }

    /**
     * Idempotent: once a handler exists, later calls return early, so the first context given is
     * the one the handler is built with.
     */
    fun setUp(context: Context) {
        videoServiceHandler?.let {
            return
        }
        videoServiceHandler = VideoServiceHandler.build(context)
    }

    /**
     * The handler seeks and then calls back with the position in milliseconds. The saved position
     * is that callback value, while the state keeps the float progress that was passed in.
     */
    fun setProgress(position: Float) {
        videoServiceHandler?.setProgress(position) {
            _videoState.update {
                it.copy(
                    progress = position
                )
            }
            // Seeks made while paused or stopped update the slider state but never write a
            // position to the backend.
            if (_videoState.value.isPlaying == true) {
                saveEpisodePlayBackState(
                    currentProgressMs = it,
                    enable = _videoState.value.enableSavePlaybackState
                )
            }
        }
    }

    /**
     * When a cast session is connected, the jump goes to the remote player and the local state is
     * left untouched. It is then updated through castProgress and the cast manager.
     */
    fun forward() {
        if (castManager.castSessionState.value == CastState.CONNECTED) {
            castManager.forward()
        } else {
            videoServiceHandler?.forward { progress, currentTimeMs, forwardTimeMs ->
                _videoState.update {
                    it.copy(
                        progress = progress,
                        progressTime = currentTimeMs.millisecondsToHHMMSS()
                    )
                }
                if (_videoState.value.isPlaying == true) {
                    saveEpisodePlayBackState(
                        currentProgressMs = currentTimeMs,
                        enable = _videoState.value.enableSavePlaybackState
                    )
                }
            }
        }
    }

    /**
     * Mirrors forward: the handler reports the new progress and times, the state shows the time
     * text, and the position is saved only while playing.
     */
    fun backward() {
        if (castManager.castSessionState.value == CastState.CONNECTED) {
            castManager.backward()
        } else {
            videoServiceHandler?.backward { progress, currentTimeMs, backTimeMs ->
                _videoState.update {
                    it.copy(
                        progress = progress,
                        progressTime = backTimeMs.millisecondsToHHMMSS()
                    )
                }
                if (_videoState.value.isPlaying == true) {
                    saveEpisodePlayBackState(
                        currentProgressMs = currentTimeMs,
                        enable = _videoState.value.enableSavePlaybackState
                    )
                }
            }
        }
    }
    
    fun reload() {
        videoServiceHandler?.reload()
    }

    /**
     * Loads an episode into the local player. A cached episode is opened by the local name
     * "<id>.mp4" instead of its remote url, and the state still records episodeModel.url. The save
     * flag is written first, so it applies even when the early return below skips loading.
     */
    fun addMediaItem(
        episodeModel: EpisodeModel,
        enableMediaSource: Boolean? = false,
        enableSavePlaybackState: Boolean? = true,
        sessionUrlInterceptor: SessionUrlInterceptor? = null,
        cached: Boolean,
        cachedProgress: Long? = null,
    ) {
        _videoState.update {
            it.copy(
                enableSavePlaybackState = enableSavePlaybackState
            )
        }
        // A finished video blocks loading until play or release resets isFinished to false.
        if (_videoState.value.isFinished == true) return
        viewModelScope.launch {
            videoServiceHandler?.let {
                it.addMediaItem(
                    key = episodeModel.id,
                    url = if (cached) "${episodeModel.id}.mp4" else episodeModel.url,
                    videoSpeed = _videoState.value.videoSpeed,
                    sessionUrlInterceptor = sessionUrlInterceptor,
                    cached = cached,
                    onStart = {
                        _videoState.update { state ->
                            state.copy(
                                isLoading = true,
                                progress = 0f,
                                playBackAt = episodeModel.startAt*1000,
                                currentEpisode = episodeModel,
                                url = episodeModel.url,
                                lastIntervalStartsAt = null,
                                isCastActive = false,
                            )
                        }
                        val exoPlayer = videoServiceHandler?.exoPlayer
                        if (cachedProgress != null && cachedProgress > 0) {
                            // A resumed cached position wins over the episode's own start. For
                            // example, cachedProgress 42_000 seeks to 42 s even if startAt is 10.
                            // A value of 0 or null falls through to startAt.
                            exoPlayer?.seekTo(cachedProgress)
                        } else {
                            // startAt is held in seconds, as the multiplication by 1000 above
                            // shows, and startAtPosition supplies the seek target. A start of 0
                            // leaves the player at its default position.
                            if (episodeModel.startAt != 0L) {
                                exoPlayer?.seekTo(episodeModel.startAtPosition())
                            }
                        }
                        if (castManager.castSessionState.value != CastState.NOT_CONNECTED &&
                            castManager.castSessionState.value != 5) {
                            // The local player starts only when castSessionState is
                            // CastState.NOT_CONNECTED or 5. Every other value leaves it paused.
                            exoPlayer?.pause()
                        } else {
                            // Under the rule described above, the player stays paused for other
                            // cast states, so audio does not play both locally and on the
                            // receiver.
                            exoPlayer?.play()
                        }
                    },
                    onReady = { lastIntervalStartsAt ->
                        animateCastingCounter = 0
                        startProgressUpdate()
                        val currentEpisode = _videoState.value.currentEpisode
                        val durationText = if (currentEpisode?.hasPremiumAccess == true || currentEpisode?.hasAccess == true) {
                            // Viewers with access see the full duration, and others see the
                            // trailer duration. A missing trailer duration shows an empty label.
                            currentEpisode.durationMs.millisecondsToHHMMSS()
                        } else {
                            currentEpisode?.trailerDurationMs?.millisecondsToHHMMSS() ?: ""
                        }
                        _videoState.update { state ->
                            state.copy(
                                isLoading = false,
                                isReady = true,
                                lastIntervalStartsAt = lastIntervalStartsAt,
                                durationTime = durationText,
                            )
                        }
                    },
                    onEnd = {
                        viewModelScope.launch {
                            // Stopping the loop also clears isPlaying, which stops further saves
                            // from the setProgress, forward and backward paths.
                            stopProgressUpdate()
                        }
                        _videoState.update { state ->
                            state.copy(
                                isLoading = false,
                                isFinished = true,
                                progress = 100f,
                            )
                        }
                        val currentPosition = videoServiceHandler?.exoPlayer?.currentPosition ?: 0L
                        val duration = videoServiceHandler?.exoPlayer?.duration ?: 0L
                        if (currentPosition == duration || (duration > 0 && currentPosition > 0 && currentPosition > duration)) {
                            // A position at or past the end is saved as 0, so the next load starts
                            // from the beginning. When no player exists, both values default to 0
                            // and compare equal, so 0 is saved as well.
                            saveEpisodePlayBackState(
                                currentProgressMs = 0L,
                                enable = _videoState.value.enableSavePlaybackState
                            )
                        }
                        animateCastingCounter = 0
                    },
                    onBuffering = {
                        _videoState.update { state ->
                            state.copy(
                                isLoading = true,
                                isReady = false
                            )
                        }
                    },
                    onIdle = {
                        _videoState.update { state ->
                            state.copy(
                                isLoading = true,
                                isReady = false
                            )
                        }
                    },
                    onPlayingChanged = { _ ->
                        val currentPosition = videoServiceHandler?.exoPlayer?.currentPosition ?: 0L
                        if (currentPosition > 0L && _videoState.value.playBackAt != currentPosition) {
                            // Saves on each play/pause change unless the position is 0 or equals
                            // the last saved playBackAt. For example, pausing at 61_000 ms after a
                            // save at 60_000 writes 61 s.
                            saveEpisodePlayBackState(
                                currentProgressMs = currentPosition,
                                enable = _videoState.value.enableSavePlaybackState
                            )
                        }
                    },
                    onPlayerError = { },
                    onResolutionList = { resolutions ->
                        _videoState.update { state ->
                            state.copy(
                                resolutions = resolutions
                            )
                        }
                    },
                    enableMediaSource = enableMediaSource ?: false,
                )
            }
        }
    }

    /**
     * Resets the player and the state, then waits 1.5 s before calling onReleased. If no player
     * exists, nothing runs and onReleased is never called.
     */
    fun release(onReleased: () -> Unit = {}) {
        viewModelScope.launch {
            videoServiceHandler?.exoPlayer?.let {
                it.clearMediaItems()
                it.stop()
                _videoState.update { state ->
                    state.copy(
                        isLoading = true,
                        isFinished = false,
                        progress = 0f,
                        lastIntervalStartsAt = 0L,
                    )
                }
                delay(1500)
                onReleased()
            }
        }
    }

    /**
     * Exposes the handler's player for views that attach to it directly; it is null before setUp
     * and after onCleared.
     */
    val exoPlayer: ExoPlayer? get() = videoServiceHandler?.exoPlayer

    /**
     * Marks playback as stopped, since the loop is the only place that sets isPlaying back to
     * true.
     */
    private fun stopProgressUpdate() {
        progressJob?.cancel()
        _videoState.update { it.copy(isPlaying = false) }
    }

    private fun startProgressUpdate() {
        progressJob?.cancel()
        progressJob = viewModelScope.launch {
            // The first tick is delayed by one second after onReady, and each tick is followed by
            // another one-second wait, so the handler is polled roughly once per second until the
            // job is cancelled.
            delay(1_000) //force delay
            while (true) {
                // The handler receives the last cast or interval position and the episode's start.
                // It answers through three callbacks, for a position to save, a progress tick and
                // reaching the end.
                videoServiceHandler?.progressPlayBackUpdate(
                    lastIntervalStartsAt = _videoState.value.lastIntervalStartsAt ?: 0,
                    latestProgress = _videoState.value.currentEpisode?.startAtPosition() ?: 0,
                    onSavePlayBackState = { timeIncreased ->
                        saveEpisodePlayBackState(
                            currentProgressMs = timeIncreased,
                            enable = _videoState.value.enableSavePlaybackState
                        )
                    },
                    onPlaying = { progress, playPos ->
                        _videoState.update {
                            // rawProgress keeps the position in milliseconds for castThisEpisode,
                            // while progress is the slider value and progressTime is the displayed
                            // text.
                            it.copy(
                                isPlaying = true,
                                progress = progress,
                                rawProgress = playPos,
                                progressTime = playPos.millisecondsToHHMMSS()
                            )
                        }
                        doAnimateCastButton()
                    },
                    onFinished = {
                        markAsFinished()
                    }
                )
                delay(1_000) //force delay
            }
        }
    }

    /**
     * Clears isLoading too, so a paused player never shows a spinner even if it was buffering.
     */
    fun pause() {
        videoServiceHandler?.exoPlayer?.pause()
        _videoState.update { state ->
            state.copy(
                isPlaying = false,
                isLoading = false
            )
        }
    }

    /**
     * Playing after the video finished does not resume; it clears isFinished and seeks to 0, so a
     * second call is needed to start again. Otherwise the handler toggles playback and the state
     * flag is flipped to match, unless it is still null.
     */
    fun play() {
        if (_videoState.value.isFinished == false) {
            videoServiceHandler?.play()
            if(_videoState.value.isPlaying != null) {
                _videoState.update { state ->
                    state.copy(isPlaying = _videoState.value.isPlaying!!.not())
                }
            }
        } else {
            _videoState.update { state ->
                state.copy(isFinished = false)
            }
            videoServiceHandler?.exoPlayer?.seekTo(0)
        }
    }

    /**
     * The state flag is flipped only when it is non-null, but the handler volume call always runs,
     * so the two can diverge while the flag is null.
     */
    fun volume() {
        if(_videoState.value.isVolumeEnable != null) {
            _videoState.update { state ->
                state.copy(isVolumeEnable = _videoState.value.isVolumeEnable!!.not())
            }
        }
        videoServiceHandler?.volume()
    }

    /**
     * Changes the download fields of the current episode only. A null workId keeps the episode's
     * existing work id, and with no current episode the state receives null.
     */
    fun updateEpisodeDownloadState(
        downloadState: EpisodeModel.DownloadState,
        workId: UUID? = null,
    ) {
        val currentEpisode = _videoState.value.currentEpisode?.copy(
            downloadState = downloadState,
            workId = workId ?: _videoState.value.currentEpisode?.workId
        )
        _videoState.update { it.copy(currentEpisode = currentEpisode) }
    }

    /**
     * Finds the current episode in the list by id and copies its download fields. Each field falls
     * back to the current value when there is no match or the field is null.
     */
    fun updateEpisodeDownloadState(
        episodes: List<EpisodeModel>,
    ) {
        _videoState.value.currentEpisode?.let { currentEpisode ->
            val episode = episodes.firstOrNull { it.id == currentEpisode.id }
            val updatedEpisode = _videoState.value.currentEpisode?.copy(
                downloadState = episode?.downloadState ?: currentEpisode.downloadState,
                workId = episode?.workId ?: currentEpisode.workId
            )
            _videoState.update { it.copy(currentEpisode = updatedEpisode) }
        }
    }

    /**
     * Counts progress ticks toward the cast-button hint. onReady, onEnd and castButtonDidAnimate
     * reset it to 0.
     */
    private var animateCastingCounter: Int = 0
    /**
     * Records that the user saw the hint, so the preference check in doAnimateCastButton blocks it
     * from then on.
     */
    fun castButtonDidAnimate() {
        viewModelScope.launch {
            animateCastingCounter = 0
            _videoState.update { it.copy(animateCasting = false) }
            saveCastButtonSeenUseCase(seen = true)
        }
    }

    private fun doAnimateCastButton() {
        // The counter only grows while the handler reports it is playing. The preference is
        // checked on the tick that makes it 3, and after it reaches 4 no further ticks pass this
        // check.
        if (animateCastingCounter <= 3 && videoServiceHandler?.isPlaying() == true) {
            viewModelScope.launch {
                animateCastingCounter += 1
                if(animateCastingCounter == 3) {
                    // take(1) reads the stored preference once. A null value counts as not seen,
                    // and CastState.CONNECTED or a background app blocks the animation.
                    getCastButtonSeenUseCase().take(1).collectLatest { seen ->
                        val canAnimate = ((castManager.castSessionState.value != CastState.CONNECTED)
                                && appState.isAppInForeground.value
                                && (seen != true))
                        _videoState.update { it.copy(animateCasting = canAnimate) }
                    }
                }
            }
        }
    }

    /**
     * Converts to whole seconds before saving, so 95_432 ms is sent as 95. A disabled or null
     * enable flag skips the save entirely.
     */
    private fun saveEpisodePlayBackState(currentProgressMs: Long, enable: Boolean? = true) {
        if(enable != true) {
            return
        }
        if (playBackStateJob?.isCompleted == false) return
        playBackStateJob = viewModelScope.launch {
            val episode = _videoState.value.currentEpisode ?: return@launch
            // On success the state keeps the exact milliseconds in playBackAt and the truncated
            // seconds in startAt, so a later load of this same model resumes there.
            val progressSeconds = (currentProgressMs / 1000)
            when (val outcome = savePlayBackEpisodeUseCase(
                episodeId = episode.id,
                playBackAt = progressSeconds
            )) {
                is OperationResult.Success<*> -> {
                    Log.d("VIDEO", "Saved playback state at: ${currentProgressMs.millisecondsToHHMMSS()}")
                    _videoState.update {
                        // Another episode loaded meanwhile keeps its own position.
                        if (it.currentEpisode?.id != episode.id) return@update it
                        it.copy(
                            playBackAt = currentProgressMs,
                            currentEpisode = it.currentEpisode?.copy(
                                startAt = progressSeconds,
                            )
                        )
                    }
                }
                is OperationResult.Error -> {
                    Log.e("VIDEO", "ERROR saving playback state e:${outcome.exception}")
                }
            }
        }
    }

    private fun markAsFinished() {
        // Returns while an earlier request is still running, and also when the episode is already
        // marked played.
        markAsCompletedJob?.let {
            if(it.isCompleted == false) {
                return
            }
        }
        val currentState = _videoState.value.currentEpisode
        if(currentState?.played == true) {
            return
        }
        // The episode is read again inside the job, so the request targets whichever episode is
        // current when it starts.
        markAsCompletedJob = viewModelScope.launch {
            val episode = _videoState.value.currentEpisode ?: return@launch
            when (val outcome = playedEpisodeUseCase(episodeId = episode.id)) {
                is OperationResult.Error -> {
                    Log.e("VIDEO", "ERROR marking as played:${outcome.exception}")
                }
                is OperationResult.Success<*> -> {
                    Log.i("VIDEO", "Marked as played")
                    _videoState.update {
                        // Another episode loaded meanwhile is left as it is.
                        if (it.currentEpisode?.id != episode.id) return@update it
                        // Success data is read as a nullable Boolean, and a null result stores
                        // played as false.
                        it.copy(
                            currentEpisode = episode.copy(
                                played = (outcome.data as Boolean?) ?: false
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * The handler reports the format it applied, and that format, not the requested string, is
     * stored as the selection.
     */
    fun setVideoResolution(resolution: String) {
        videoServiceHandler?.setVideoResolution(resolution) { format ->
            _videoState.update { it.copy(selectedVideoFormat = format) }
        }
    }

    fun showHideVideoControls(visible: Boolean) {
        viewModelScope.launch {
            _videoState.update { it.copy(visibleVideoControls = visible) }
        }
    }

    /**
     * Speed goes to the receiver when connected and to the local player otherwise. Either way it
     * is stored in the state, and addMediaItem reuses it for the next item.
     */
    fun setVideoSpeed(videoSpeed: VideoSpeed) {
        viewModelScope.launch {
            if(castManager.castSessionState.value == CastState.CONNECTED) {
                castManager.setPlaybackSpeed(speed = videoSpeed.speed.toDouble())
            } else {
                videoServiceHandler?.setVideoSpeed(videoSpeed)
            }
            _videoState.update { it.copy(videoSpeed = videoSpeed) }
        }
    }

    /**
     * Stores the receiver's position in lastIntervalStartsAt, and the progress loop passes it to
     * the handler on its next tick.
     */
    fun castProgress(progress: Long) {
        _videoState.update { it.copy(lastIntervalStartsAt = progress) }
    }

    /**
     * Sends the current episode to the receiver starting at the last local position in
     * milliseconds, or 0 before the first tick. The duration follows the same access rule as the
     * duration label.
     */
    fun castThisEpisode() {
        _videoState.value.currentEpisode?.let { episode ->
            val durationInMillis = if (episode.hasPremiumAccess || episode.hasAccess) {
                episode.durationMs
            } else {
                episode.trailerDurationMs
            }
            castManager.loadMediaFor(
                CastMediaInfo(
                    id = episode.id,
                    title = episode.name,
                    url = episode.url,
                    artworkUri = episode.artworkUri,
                    duration = durationInMillis,
                    currentTime = (videoState.value.rawProgress ?: 0),
                    isEpisode = true
                )
            )
        }
    }

    /**
     * Casting is attempted only when canCast is true. The metadata duration is in seconds, so
     * 12.5f becomes 12_500 ms.
     */
    fun castBonusContent(bonusContent: BonusContentModel) {
        if (bonusContent.canCast()) {
            castManager.loadMediaFor(
                CastMediaInfo(
                    id = bonusContent.id!!,
                    title = bonusContent.title!!,
                    url = bonusContent.mediaUrl!!,
                    artworkUri = Uri.parse(bonusContent.thumbnailUrl!!),
                    duration = ((bonusContent.mediaMetaData?.duration ?: 0f) * 1000f).toLong(),
                    currentTime = 0,
                    isEpisode = false
                )
            )
            // update the state
            val model = bonusContent.toEpisodeModel()
            // The bonus item then becomes the current episode with its progress reset, so later
            // episode operations target its converted model.
            _videoState.update {
                it.copy(
                    isPlaying = false,
                    isLoading = false,
                    progress =  0f,
                    playBackAt = 0,
                    currentEpisode = model,
                    url = model.url,
                    lastIntervalStartsAt = null,
                    isCastActive = false,
                )
            }
        }
    }

    /**
     * Stops the remote media with playPrevious set to true; what follows that is decided by
     * castManager.
     */
    fun stopMediaCasting() {
        castManager.stopMedia(playPrevious = true)
    }

}
