/*
 * Builds a media-style notification for a MediaSessionService and uses it to put that service in
 * the foreground. Each call first registers the notification channel, then builds the
 * notification. The notification's controls come from the session that is passed in, and its title
 * comes from the injected exoPlayer's current metadata.
 */
package com.bravalor.presenter.service.audio

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import androidx.media3.session.MediaStyleNotificationHelper
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.home.viewmodels.HomeScreenViewModel
import javax.inject.Inject

/**
 * These values are shared by channel creation and startForeground. The channel name is also the
 * fallback title when the player's metadata has no title.
 */
private const val NOTIFICATION_CHANNEL_ID = "sword_and_scale"
private const val NOTIFICATION_CHANNEL_NAME = "EXAMPLE AUDIO"
private const val NOTIFICATION_ID = 69

/**
 * Posts the media notification of [MusicService] and keeps that service in the foreground.
 */
class MusicPlayerNotificationManager @Inject constructor(
    private val context: Context,
    private val exoPlayer: ExoPlayer
) {

    @Inject
    lateinit var homeScreenViewModel: HomeScreenViewModel

    private val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)

    fun startNotificationService(
        mediaSessionService: MediaSessionService,
        mediaSession: MediaSession
    ) {
        createNotificationChannel()
        // The MediaStyle is built from the passed session, not from the injected exoPlayer, even
        // though the title is read from exoPlayer.
        val notification = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher_sword_foreground)
            .setContentTitle(exoPlayer.mediaMetadata.title ?: NOTIFICATION_CHANNEL_NAME)
            .setStyle(MediaStyleNotificationHelper.MediaStyle(mediaSession))
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .build()
        // A notification must have an existing channel before it is posted, which is why
        // createNotificationChannel runs first in this method.
        mediaSessionService.startForeground(NOTIFICATION_ID, notification)
    }

    private fun createNotificationChannel() {
        // Creating a channel whose id already exists does not add a second channel, so running
        // this on every start is harmless. Low importance keeps the notification silent.
        notificationManager.createNotificationChannel(
            NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                NOTIFICATION_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_LOW
            )
        )
    }
}
