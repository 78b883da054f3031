/*
 * Declares the playback hooks a view model provides: reporting progress with completion and skip
 * callbacks, handling the last interval and saving the current position.
 */
package com.bravalor.presenter.ui.home.viewmodels.audio

import android.content.Context

interface IAudioPlayBack {
    fun playBackState(
        onCompleted: () -> Unit,
        onSkipToNext: (Context) -> Unit,
        onSkipToPrevious: (Context) -> Unit
    )
    fun calculatePlayBackProgressValue(
        currentProgress: Long,
        buffering: Boolean = false,
        onCompleted: () -> Unit
    )
    fun lastIntervalPlayBackStartsAt(duration: Long)
    fun savePlayBackState(currentProgressMs: Long)
}
