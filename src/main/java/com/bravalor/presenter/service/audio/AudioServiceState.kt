package com.bravalor.presenter.service.audio

/**
 * Both values default to 1f, so mediaSeekPosition reports 1 until restoreSeekPosition runs.
 */
data class AudioServiceState(
    val mediaPosition: Float = 1f,
    val mediaDuration: Float = 1f
)
