package com.bravalor.presenter.service.cast

import com.google.android.gms.cast.framework.CastSession
import kotlinx.coroutines.flow.StateFlow

interface CastManager {
    /**
     * Whatever was last loaded, episode or bonus content.
     */
    var mediaInfo: CastMediaInfo?

    /**
     * CastState values, or 5 when no CastContext is available.
     */
    val castSessionState: StateFlow<Int>
    val mediaState: StateFlow<CastMediaState?>
    val deviceName: String

    fun loadMediaFor(castMediaInfo: CastMediaInfo)
    fun togglePlay()
    fun seekToPosition(position: Float)
    fun backward()
    fun forward()
    fun setPlaybackSpeed(speed: Double)
    fun stopMedia(playPrevious: Boolean)
    fun castAvailable(): Boolean
    fun disconnect(session: CastSession, error: Int)
    fun connect(session: CastSession)
    fun connecting()
}
