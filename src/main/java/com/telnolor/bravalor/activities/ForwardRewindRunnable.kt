/*
 * Seeks the local player forward or backward by forwardRewindTime seconds, depending on
 * seekAction, once the podcast is prepared. The progress thread is stopped, then the seek bar,
 * time label and active cast player are moved, and a fresh SeekBarTask thread starts. When not
 * prepared, it re-prepares the player instead, or shows a no-connection toast when offline.
 */
package com.telnolor.bravalor.activities

import android.util.Log
import com.telnolor.bravalor.R

class ForwardRewindRunnable(private val activity: HomeActivity, private val seekAction : Int) : Runnable {
    override fun run() {
        Log.v(" test "," the current position returned is " + activity.mp!!.currentPosition)
        val currentPosition = activity.mp!!.currentPosition
        if (activity.podcastPrepared != 0) {
            // The progress thread is interrupted before the seek and a new one is started
            // afterwards, so progress updates resume from the new position.
            activity.seekbarThread?.interrupt()
            activity.podcastPlayingComplete = 0
            var newPosition = 0
            var formattedPosition: String?
            if (seekAction == 1) {
                // Positions are in milliseconds. With forwardRewindTime 10 and currentPosition
                // 5000, forward gives 15000; rewind gives -5000, which is clamped to 0.
                newPosition = currentPosition.toInt() + activity.forwardRewindTime * 1000
            } else if (seekAction == 2) {
                newPosition = currentPosition.toInt() - activity.forwardRewindTime * 1000
                if (newPosition < 0) {
                    newPosition = 0
                }
            }
            activity.mp!!.seekTo(newPosition.toLong())
            activity.seekBar.progress = newPosition
            formattedPosition = activity.returnFormattedDuration(newPosition)
            activity.seekbarProgress.text = formattedPosition
            activity.handleExoPlayer()
            if (activity.castPlayerActive == 1) {
                activity.runOnUiThread { activity.castPlayer.seekTo(newPosition.toLong()) }
            }
            // once the time has changed we will re-instantiate our background audio handler
            // with the new time
            val task = activity.SeekBarTask()
            activity.seekbarThread = Thread(task)
            activity.seekbarThread!!.start()
        } else {
            // Re-preparing touches the player and views, so it runs on the UI thread, and only
            // when a network is available.
            activity.runOnUiThread {
                // in case no internet we need to check for that
                if (activity.isNetworkAvailable) {
                    activity.podcastPrepared = 0
                    activity.rePrepareExoPlayer()
                } else {
                    val message: String = activity.resources
                        .getString(R.string.no_internet_connection)
                    activity.showToast(message)
                }
            }
        }
    }

}
