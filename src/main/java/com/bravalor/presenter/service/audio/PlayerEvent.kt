/*
 * Sealed set of player commands, so a when over it can be exhaustive. Only UpdateProgress carries
 * data, a new Float progress.
 */
package com.bravalor.presenter.service.audio

/**
 * Player commands handled by [AudioServiceHandler.onPlayerEvent].
 */
sealed class PlayerEvent {
    data object PlayPause : PlayerEvent()
    data object Play : PlayerEvent()
    data object SelectedAudioChange : PlayerEvent()
    data object SeekTo : PlayerEvent()
    data object Backward : PlayerEvent()
    data object Forward : PlayerEvent()
    data object Stop : PlayerEvent()
    data class UpdateProgress(val newProgress: Float) : PlayerEvent()
}
