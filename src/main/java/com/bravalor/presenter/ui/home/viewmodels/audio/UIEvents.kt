/*
 * Closed set of audio-player commands; being sealed, a `when` over them can be exhaustive without
 * an else branch.
 */
package com.bravalor.presenter.ui.home.viewmodels.audio

sealed class UIEvents {
    data object PlayPause : UIEvents()
    data object Play : UIEvents()
    data class SelectedAudioChange(val index: Int) : UIEvents()
    data class SeekTo(val position: Float) : UIEvents()
    data object Backward : UIEvents()
    data object Forward : UIEvents()
    data object Release : UIEvents()
    data class UpdateProgress(val newProgress: Float) : UIEvents()
}
