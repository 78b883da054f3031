/*
 * Second half of a re-prepare. It logs analytic event 52 with `podcastPrepared`, `handlePing` and
 * `isPreparing` as strings, then asks the notification service to load and prepare the current
 * podcast's URL with argument 0. `RePrepareExoPlayerRunnable` posts it after resetting the player.
 */
package com.telnolor.bravalor.activities

import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.utilities.StaticClass

//after 2 seconds prepare exo player
internal class RePrepareDelayedRunnable(private val outer: RePrepareExoPlayerRunnable) : Runnable {
    override fun run() {
        outer.activity.analyticEventsClass.handleTempAnalyticEvent(52,outer.activity.applicationContext, outer.activity.firebaseAnalytics, outer.activity.mixPanelInstance, "" + outer.activity.podcastPrepared, "" + outer.activity.handlePing, outer.activity.isPreparing)
        StaticClass.getNotificationService().setDataSourceAndPrepare(SwordNScale.getCurrentPodcastModel()!!.currentlyPlayingUrl, 0)
    }
}
