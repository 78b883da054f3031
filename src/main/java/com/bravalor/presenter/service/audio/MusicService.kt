/*
 * A deprecated, Hilt-injected media library service that gives controllers an optional
 * MediaLibrarySession. When it is started with a session present, it posts its foreground
 * notification through MusicPlayerNotificationManager. While the session field is null, start
 * commands post nothing and controllers get no session. A release flag makes onDestroy release the
 * session at most once.
 */
package com.bravalor.presenter.service.audio

import android.content.Intent
import android.util.Log

import androidx.media3.common.Player.STATE_IDLE
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

private const val TAG = "MusicService"

@AndroidEntryPoint
@Deprecated(
    message = "Media service is now initialized using media3 in order to support android auto",
    replaceWith = ReplaceWith("PlayBackService", imports = ["com.bravalor.presenter.service.audio.PlayBackService"]),
    level = DeprecationLevel.WARNING
)
class MusicService @Inject constructor() : Hilt_MusicService() {

    private var mediaSession: MediaLibraryService.MediaLibrarySession? = null

    @Inject lateinit var notificationManager: MusicPlayerNotificationManager

    /**
     * This becomes true only after onDestroy releases the session, so a later pass skips the
     * release.
     */
    private var isMediaSessionReleased = false

    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "onCreate: mediaSession: $mediaSession")
        // In either case the flag ends up false here, so onDestroy will release the session.
        if (mediaSession == null || isMediaSessionReleased) isMediaSessionReleased = false
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "onStartCommand: mediaSession: $mediaSession")
        // Nothing is posted without a session, because the media-style notification needs one.
        mediaSession?.let { mediaSession ->
            notificationManager.startNotificationService(
                mediaSessionService = this@MusicService,
                mediaSession = mediaSession
            )
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Every controller gets the same session. A null result means the connection is not accepted.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaLibraryService.MediaLibrarySession? = mediaSession

    override fun onDestroy() {
        Log.d(TAG, "onDestroy: Destroyed")
        mediaSession?.let {  mediaSession ->
            if (mediaSession.player.playbackState != STATE_IDLE) {
                mediaSession.player.seekTo(0)
                mediaSession.player.playWhenReady = false
                mediaSession.player.stop()
            }
            // This check keeps release from running twice on the same session.
            if (!isMediaSessionReleased) {
                mediaSession.release()
                isMediaSessionReleased = true
            }
        }
        super.onDestroy()
    }
}
