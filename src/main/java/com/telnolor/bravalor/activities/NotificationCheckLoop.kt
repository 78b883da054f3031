/*
 * Self-rescheduling check, reposted on notificationHandler every 2000 ms. Each pass runs on the UI
 * thread. If a player exists, iconState is 1, no paused notification has been sent yet and the
 * media session is active, it shows a notification built from the fetchedPodcasts entry at
 * targetPosition. Setting sendNotificationOnPaused to 1 keeps later passes from repeating it until
 * that flag is cleared again.
 */
package com.telnolor.bravalor.activities

import android.support.v4.media.session.MediaSessionCompat
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.models.AudioListingModel

class NotificationCheckLoop(private val activity: HomeActivity) : Runnable {
    override fun run() {
        activity.runOnUiThread {
            try {
                if (activity.mp != null) {
                    // if the podcast is playing in the background this will send the notification

                    if (activity.iconState == 1 && SwordNScale.getInstance().sendNotificationOnPaused == 0) {
                        val currentMediaSession: MediaSessionCompat = SwordNScale.getInstance().mediaSessionCompat
                        if (currentMediaSession.isActive()) {
                            // The flags are set before displayNotification, so even if building
                            // the notification throws, this pass is not retried.
                            SwordNScale.getInstance().sendNotificationOnPaused = 1
                            SwordNScale.getInstance().sendNotificationOnPlaying = 0
                            SwordNScale.displayNotification(
                                    1,
                                    activity.targetPosition,
                                    activity.fetchedPodcasts.size,
                                    (activity.fetchedPodcasts[activity.targetPosition] as AudioListingModel).audioName,
                                    (activity.fetchedPodcasts[activity.targetPosition] as AudioListingModel).audioImageThumb,
                                    (activity.fetchedPodcasts[activity.targetPosition] as AudioListingModel).isUrl()
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // A bad targetPosition, or an entry that is not an AudioListingModel, is only
                // printed. The repost sits outside this block, so the loop keeps running.
                e.printStackTrace()
            }
        }

        // once every two seconds check if the podcast is playing
        activity.notificationHandler.postDelayed(this, 2000)
    }
}
