/*
 * Wraps an ExoPlayer as its listener and turns player callbacks and incoming PlayerEvents into one
 * audioState flow of AudioState values. Queue methods rebuild the player's playlist around the
 * current item. Play, pause and playOrPause drive the player and start or stop a coroutine that
 * posts Progress once a second. The playback-state callback records the latest state for
 * isCompleted and reports Buffering, Ready, Completed and LastItemPlaying. A separate state flow
 * holds a restored position and duration for seek UI, and an in-memory Bundle keeps the last
 * played key and its progress fraction.
 */
package com.bravalor.presenter.service.audio

import android.content.Context
import android.os.Bundle
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import javax.inject.Inject
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@OptIn(DelicateCoroutinesApi::class)
class AudioServiceHandler @Inject constructor(
    val exoPlayer: ExoPlayer,
    private val context: Context
) : Player.Listener {


    private val _state = MutableStateFlow(AudioServiceState())
    val state: StateFlow<AudioServiceState>
        get() = _state

    var audioState: MutableStateFlow<AudioState> = MutableStateFlow(AudioState.Initial)
        private set

    private var job: Job? = null

    /**
     * Set only by onPlaybackStateChanged; it stays -1 until the first callback, so isCompleted is
     * false before then.
     */
    private var playbackState: Int = -1

    init {
        exoPlayer.addListener(this)
    }

    /**
     * Lives only in memory, so the saved key and position last only as long as this handler
     * instance.
     */
    private var extras = Bundle()

    fun addMediaItem(mediaItem: MediaItem) {
        // Stopping and clearing first makes the new item replace the queue rather than join it.
        // With playWhenReady false, the player prepares the item but stays paused.
        exoPlayer.stop()
        exoPlayer.playWhenReady = false
        exoPlayer.clearMediaItems()
        exoPlayer.setMediaItem(mediaItem)
        exoPlayer.prepare()
    }

    fun recoverFromSourceError(mediaItems: ArrayList<MediaItem>, startIndex: Int, currentPosition: Long) {
        val totalItems = exoPlayer.mediaItemCount
        val currentIndex = exoPlayer.currentMediaItemIndex
        // Moving the current item to index 0 and removing everything after it leaves a one-item
        // queue. Playback can continue while the fresh list is appended behind it.
        exoPlayer.moveMediaItem(currentIndex, 0)
        exoPlayer.removeMediaItems(1, totalItems)
        exoPlayer.addMediaItems(mediaItems)
        exoPlayer.prepare()
        // The fresh list sits one slot after the kept item, hence the +1. For example, startIndex
        // 2 seeks to index 3, which is mediaItems[2].
        exoPlayer.seekTo(startIndex + 1, currentPosition)
        exoPlayer.play()
        // Dropping the placeholder at index 0 shifts the list back, so the playing item ends at
        // index startIndex again.
        exoPlayer.removeMediaItem(0)
    }

    /**
     * Appends after whatever is queued but seeks to index 0, which is the new item only when the
     * queue was empty.
     */
    fun recoverFromSourceError(mediaItem: MediaItem, currentPosition: Long) {
        exoPlayer.addMediaItem(mediaItem)
        exoPlayer.prepare()
        exoPlayer.seekTo(0, currentPosition)
        exoPlayer.play()
    }

    fun addMediaItemsAndKeepCurrentPlaying(mediaItems: ArrayList<MediaItem>) {
        val totalItems = exoPlayer.mediaItemCount
        val currentIndex = exoPlayer.currentMediaItemIndex
        val currentMediaItem = exoPlayer.currentMediaItem
        exoPlayer.moveMediaItem(currentIndex, 0)
        exoPlayer.removeMediaItems(1, totalItems)
        // Edits the caller's list in place. With current id b and a list of a, b and c, the queue
        // becomes b, a, c, and b keeps playing without a restart.
        mediaItems.removeIf { it.mediaId == currentMediaItem?.mediaId }
        exoPlayer.addMediaItems(mediaItems)
    }

    fun addMediaItemAndKeepProgress(mediaItem: MediaItem) {
        // Read before addMediaItem, because stop and clear reset the position.
        val currentProgress = exoPlayer.currentPosition
        addMediaItem(mediaItem)
        exoPlayer.seekTo(currentProgress)
        exoPlayer.playWhenReady = true
    }

    fun updateAppState(state: AudioState) {
        this.audioState.value = state
    }

    fun setMediaSource(mediaSource: MediaSource) {
        exoPlayer.setMediaSource(mediaSource)
        exoPlayer.prepare()
    }

    val currentMediaItem: MediaItem?
        get() {
            return exoPlayer.currentMediaItem
        }

    fun hasMedia(): Boolean {
        return currentMediaItem != null
    }

    val key: String?
        get() = exoPlayer.currentMediaItem?.mediaMetadata?.extras?.getString(AUDIO_PLAYER_KEY)

    val lastPlayedItemKey: String?
        get() = extras.getString(KEY_LAST_MEDIA_ITEM_PLAYED_ID)

    /**
     * Bundle.getFloat returns 0f when nothing was saved, so this is never null despite its type.
     */
    val lastPlaybackPosition: Float?
        get() = extras.getFloat(KEY_LAST_MEDIA_ITEM_PLAYED_POSITION)

    fun saveLastMediaItemPlayed() {
        // Saves nothing when the current item has no AUDIO_PLAYER_KEY in its metadata extras.
        key?.let { key ->
            extras.putString(KEY_LAST_MEDIA_ITEM_PLAYED_ID, key)
            // Stores the 0..1 fraction from progress(), not milliseconds.
            extras.putFloat(KEY_LAST_MEDIA_ITEM_PLAYED_POSITION, progress())
        }
    }

    suspend fun onPlayerEvent(
        playerEvent: PlayerEvent,
        selectedTrack: Int = -1,
        defaultValue: Long = 0L
    ) {
        when (playerEvent) {
            // Seeks 15000 ms back from the current position.
            PlayerEvent.Backward -> exoPlayer.seekTo(exoPlayer.currentPosition - 15000)
            PlayerEvent.Forward -> exoPlayer.seekForward()
            PlayerEvent.Play -> play()
            PlayerEvent.PlayPause -> playOrPause()
            PlayerEvent.SeekTo -> exoPlayer.seekTo(defaultValue)
            PlayerEvent.SelectedAudioChange -> {
                when (selectedTrack) {
                    // Picking the track that is already current toggles it instead of restarting
                    // it.
                    exoPlayer.currentMediaItemIndex -> playOrPause()
                    else -> {
                        // Any other index starts from its default position. Playing(true) is
                        // posted before the player itself reports that it is playing.
                        exoPlayer.seekToDefaultPosition(selectedTrack)
                        updateAppState(AudioState.Playing(true))
                        exoPlayer.playWhenReady = true
                        startProgressUpdate()
                    }
                }
            }

            PlayerEvent.Stop -> stopProgressUpdate()
            is PlayerEvent.UpdateProgress -> {
                // newProgress is a fraction of the duration, for example 0.5 of 200000 ms seeks to
                // 100000 ms.
                exoPlayer.seekTo(
                    (exoPlayer.duration * playerEvent.newProgress).toLong()
                )
            }
        }
    }


    fun isPlaying(): Boolean {
        return exoPlayer.isPlaying
    }

    fun isPlayingById(id: String): Boolean {
        return exoPlayer.isPlaying && key == id
    }

    fun isCompleted(): Boolean {
        // Reads the cached callback value rather than querying the player.
        return playbackState == Player.STATE_ENDED
    }

    fun play(onError: (() -> Unit)? = null) {
        if (exoPlayer.currentMediaItem == null || isCompleted()) {
            if (onError != null) onError()
        }
        exoPlayer.play()
        updateAppState(AudioState.Playing(true))
    }

    fun setProgress(progress: Long): Long {
        exoPlayer.seekTo(progress)
        return exoPlayer.currentPosition
    }

    fun pause(onError: (() -> Unit)? = null) {
        if (exoPlayer.currentMediaItem == null) {
            if (onError != null) onError()
        }
        exoPlayer.pause()
        updateAppState(AudioState.Playing(false))
        stopProgressUpdate()
    }

    fun getCurrentPosition(): Long {
        // Negative positions are reported as 0.
        return if (exoPlayer.currentPosition > 0) exoPlayer.currentPosition else 0L
    }

    fun clearPlayer() {
        exoPlayer.stop()
        exoPlayer.clearMediaItems()
        updateAppState(AudioState.Cleared)
    }

    suspend fun playOrPause() {
        if (exoPlayer.isPlaying) {
            exoPlayer.pause()
            updateAppState(AudioState.Playing(false))
            stopProgressUpdate()
        } else {
            exoPlayer.play()
            updateAppState(AudioState.Playing(true))
            startProgressUpdate()
        }
    }

    private fun startProgressUpdate() {
        // Cancelling the previous job keeps only one loop running, because playOrPause,
        // SelectedAudioChange and onIsPlayingChanged can all call this.
        job?.cancel()
        job = GlobalScope.launch(Dispatchers.Main) {
            // The first tick comes one second after the start, then one every second until the job
            // is cancelled.
            delay(1000)
            while (true) {
                updateAppState(AudioState.Progress(exoPlayer.currentPosition))
                delay(1000)
            }
        }
    }

    val duration: Long
        get() = if (exoPlayer.duration > 0) exoPlayer.duration else 0L

    fun progress(): Float {
        return getSafeProgress(
            currentValue = exoPlayer.currentPosition.toFloat(),
            totalValue = exoPlayer.duration.toFloat()
        )
    }

    fun restoreSeekPosition(progress: Float, duration: Float) {
        _state.value = _state.value.copy(mediaPosition = progress, mediaDuration = duration)
    }

    val mediaDuration: Float
        get() = _state.value.mediaDuration

    val mediaProgress: Float
        get() = _state.value.mediaPosition


    val mediaSeekPosition: Float
        get() = getSafeProgress(
            currentValue = _state.value.mediaPosition,
            totalValue = _state.value.mediaDuration
        )


    private fun getSafeProgress(currentValue: Float, totalValue: Float): Float {
        // A non-positive current value or a negative total gives 0. Otherwise the ratio is clamped
        // to 0..1, so 30000 of 120000 gives 0.25 and 150000 of 120000 gives 1.
        return if (currentValue <= 0 || totalValue < 0) {
            0f
        } else {
            val progress = currentValue / totalValue
            when {
                // Covers a zero total, where a positive current value divides to infinity.
                progress.isNaN() || progress.isInfinite() -> 0f
                else -> {
                    if (progress < 0) return 0f
                    if (progress > 1) return 1f
                    progress
                }
            }
        }
    }

    private fun stopProgressUpdate() {
        updateAppState(AudioState.Playing(false))
        job?.cancel()
    }

    private fun checkLastItemPlaying() {
        // True when the current index is the final one, for example index 4 of 5 items.
        if (exoPlayer.currentMediaItemIndex == exoPlayer.mediaItemCount - 1) {
            updateAppState(AudioState.LastItemPlaying)
        }
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        // Only seek-driven transitions are checked here; the other reasons reach the check through
        // STATE_READY.
        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_SEEK) checkLastItemPlaying()
        super.onMediaItemTransition(mediaItem, reason)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        this.playbackState = playbackState
        when (playbackState) {
            // Buffering and Ready carry the position and the duration in milliseconds as the
            // player reports them.
            Player.STATE_BUFFERING -> updateAppState(AudioState.Buffering(exoPlayer.currentPosition))
            Player.STATE_READY -> {
                updateAppState(AudioState.Ready(exoPlayer.duration))
                checkLastItemPlaying()
            }

            Player.STATE_ENDED -> updateAppState(AudioState.Completed)
        }
    }

    /**
     * Keeps the Progress loop tied to the player's actual playing state, including changes made
     * outside playOrPause.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        updateAppState(AudioState.Playing(isPlaying))
        // startProgressUpdate keeps its loop in job, so stopProgressUpdate can cancel it
        if (isPlaying) startProgressUpdate()
        else {
            stopProgressUpdate()
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        // Context is passed along with the error.
        updateAppState(AudioState.PlayerError(error, context))
    }

    companion object {
        const val AUDIO_PLAYER_KEY = "audio.player.key"
        const val KEY_LAST_MEDIA_ITEM_PLAYED_ID = "last.media.item.played.id"
        const val KEY_LAST_MEDIA_ITEM_PLAYED_POSITION = "last.media.item.played.position"
    }
}
