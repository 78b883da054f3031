package com.bravalor.presenter.service.audio

import android.content.Context

/**
 * Sealed class representing various states of the audio player and its playback events.
 */
sealed class AudioState {
    /**
     * Initial state of the player.
     */
    data object Initial : AudioState()

    /**
     * [duration] represents the duration of the current audio media item
     */
    data class Ready(val duration: Long) : AudioState()

    /**
     * Represents that the current player is playing or not.
     */
    data class Playing(val isPlaying: Boolean) : AudioState()

    /**
     * Represents that the current player has skipped to the next song on the play list
     */
    data class SkipToNext(val context: Context) : AudioState()

    /**
     * Represents that the current player has skipped back to the previous song on the play list
     */
    data class SkipToPrevious(val context: Context) : AudioState()

    /**
     * Represents that the media item has reached its end.
     */
    data object Completed: AudioState()

    /**
     * Represents the progress of media for a player service
     */
    data class Progress(val progress: Long) : AudioState()

    /**
     * Represents that the current player is currently buffering
     */
    data class Buffering(val progress: Long) : AudioState()

    /**
     * Indicates an error in the player.
     * [ex] is the type of error that was created.
     * [context] for the player that is being used.
     */
    data class PlayerError(val ex: Exception, val context: Context) : AudioState()

    /**
     * Indicates that the last item of the playlist is playing.
     */
    data object LastItemPlaying : AudioState()

    /**
     * Indicates that the media for the player has been cleared.
     */
    data object Cleared : AudioState()
}
