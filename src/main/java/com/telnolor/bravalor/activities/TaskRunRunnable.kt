/*
 * Asks the notification service to load and prepare the current podcast URL. If the activity
 * already has a player, this happens at once. Otherwise it waits 2000 ms, stores the service's
 * player in the activity and then prepares.
 */
package com.telnolor.bravalor.activities

import android.os.Handler
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.utilities.StaticClass

internal class TaskRunRunnable (private val task: HomeActivity.Task) : Runnable {
    override fun run() {
        if (task.activity.mp != null) {
            StaticClass.getNotificationService().setDataSourceAndPrepare(
                SwordNScale.getCurrentPodcastModel().currentlyPlayingUrl, 0
            )
        } else {
            // Handler() binds to the calling thread's looper, so run must execute on a thread that
            // has one.
            Handler().postDelayed({
                task.activity.mp = StaticClass.getNotificationService().returnMediaPlayerInstanceToActivity()
                StaticClass.getNotificationService().setDataSourceAndPrepare(
                    SwordNScale.getCurrentPodcastModel().currentlyPlayingUrl, 0
                )
            }, 2000)
        }
    }
}
