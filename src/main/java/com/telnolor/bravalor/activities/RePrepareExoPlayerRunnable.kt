/*
 * Tears down playback so the current podcast can be prepared again. It interrupts the seek bar and
 * `mThread` workers, marks the podcast unprepared, greys the rewind and forward buttons, logs
 * analytic event 51, resets the player instance, and schedules `RePrepareDelayedRunnable` 2000 ms
 * later. `Handler()` binds to the calling thread's Looper, so `run()` needs a Looper thread such
 * as the main thread.
 */
package com.telnolor.bravalor.activities

import android.graphics.PorterDuff
import android.os.Handler
import android.util.Log

import androidx.core.content.ContextCompat

import com.telnolor.bravalor.R
import com.telnolor.bravalor.utilities.StaticClass

class RePrepareExoPlayerRunnable(val activity: HomeActivity) : Runnable {
    override fun run() {
        if (activity.seekbarThread != null && activity.seekbarThread!!.isAlive) {
            activity.seekbarThread!!.interrupt()
        }
        if (activity.mThread != null && activity.mThread!!.isAlive) {
            activity.mThread!!.interrupt()
        }
        // This is set before the analytics call, so event 51 always records `podcastPrepared` as
        // "0".
        activity.podcastPrepared = 0
        activity.rewindButton.setColorFilter(ContextCompat.getColor(activity, R.color.tabTextColor), PorterDuff.Mode.SRC_IN)
        activity.forwardButton.setColorFilter(ContextCompat.getColor(activity, R.color.tabTextColor), PorterDuff.Mode.SRC_IN)
        activity.analyticEventsClass.handleTempAnalyticEvent(51,activity.applicationContext, activity.firebaseAnalytics, activity.mixPanelInstance, "" + activity.podcastPrepared, "" + activity.handlePing, activity.isPreparing)
        Log.v(" test ", " error handling 8 " + activity.podcastPrepared + " " + activity.isPreparing)
        // The player is reset before the delayed prepare is posted, so the new data source goes
        // into a fresh instance.
        StaticClass.getNotificationService().resetMediaPlayerInstance()
        Log.v(" test ", " error handling 9 " + activity.podcastPrepared + " " + activity.isPreparing)
        //wait for 2 seconds
        Handler().postDelayed(
                RePrepareDelayedRunnable(this), 2000)
    }

}
