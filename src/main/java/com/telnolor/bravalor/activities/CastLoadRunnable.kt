/*
 * Hands playback over to a cast receiver. run loads mediaInfo on the session's remote media
 * client, with autoplay starting at position, and registers a listener that keeps the local player
 * and the play/pause UI in step with the remote state. If there is no remote client, casting stops
 * and the local UI goes back to paused. The companion object remembers the last client and
 * listener across instances and detaches them before each new registration, so only the newest
 * listener stays attached.
 */
package com.telnolor.bravalor.activities

import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.telnolor.bravalor.R
import com.telnolor.bravalor.utilities.StaticClass

class CastLoadRunnable(private val activity: HomeActivity, private val mediaInfo: MediaInfo, private val position: Long) : Runnable {
    override fun run() {
        // The !! means run must only be posted after castPlayerSession has been set; otherwise it
        // throws a NullPointerException.
        val castSession: CastSession = activity.castPlayerSession!!
        val remoteMediaClient: RemoteMediaClient? = castSession.remoteMediaClient
        // With no remote client nothing can be loaded, so local playback is paused, both
        // play/pause buttons show the play icon and iconState is set to 1 to match.
        if (remoteMediaClient == null) {
            activity.stopCasting()
            StaticClass.getNotificationGenerator()?.handlePlayPause(1)
            activity.playPauseButton.setImageResource(R.drawable.play_normal)
            activity.modifiedLayoutPlayPause.setImageResource(R.drawable.play_normal)
            activity.mp?.playWhenReady = false
            activity.iconState = 1
            return
        }
        // we will need three media state listeners here
        // 1) if it is paused - this is not a network event
        // 2) if it is playing - this is not a network event
        // 3) if the local service hasn't been initialized or if the local service hasn't been prepared yet

        lastClient?.let { client -> lastListener?.let { client.removeListener(it) } }
        val listener = object : RemoteMediaClient.Listener {
            override fun onStatusUpdated() {
                if (activity.mp == null) {
                    // pause the remote player
                    remoteMediaClient.pause()
                } else if (!remoteMediaClient.isPlaying &&
                        !remoteMediaClient.isPaused &&
                        !remoteMediaClient.isBuffering &&
                        !remoteMediaClient.isLiveStream) {
                    if (remoteMediaClient.isLoadingNextItem) {

                    }
                }

                if (!remoteMediaClient.isPlaying) {
                    if (remoteMediaClient.isPaused) {
                    }
                }

                // A playing or paused remote state is mirrored through playPausePerformClick,
                // called only when local playWhenReady disagrees, so an update that already
                // matches toggles nothing.
                if (remoteMediaClient.isPlaying) {
                    activity.castPlayerPlaying = 1
                    if (activity.mp != null) {
                        if (!activity.mp!!.playWhenReady) {
                            activity.playPausePerformClick()
                        }
                    }
                } else if (remoteMediaClient.isPaused) {
                    activity.castPlayerPlaying = 0
                    if (activity.mp != null) {
                        if (activity.mp!!.playWhenReady) {
                            activity.playPausePerformClick()
                        }
                    }
                } else {
                    // Any other remote state, such as idle or buffering, stops the local player
                    // directly rather than toggling it.
                    activity.mp?.let {
                        if (it.playWhenReady) {
                            it.playWhenReady = false
                        }
                    }

                    activity.castPlayerPlaying = 0
                }
            }

            override fun onMetadataUpdated() {}

            override fun onQueueStatusUpdated() {}

            override fun onPreloadStatusUpdated() {}

            override fun onSendingRemoteMediaRequest() {}

            override fun onAdBreakStatusUpdated() {}
        }
        remoteMediaClient.addListener(listener)
        lastClient = remoteMediaClient
        lastListener = listener
        remoteMediaClient.load(
                MediaLoadRequestData.Builder()
                        .setMediaInfo(mediaInfo)
                        .setAutoplay(true)
                        .setCurrentTime(position)
                        .build()
        )
    }

    companion object {
        private var lastClient: RemoteMediaClient? = null
        private var lastListener: RemoteMediaClient.Listener? = null
    }

}
