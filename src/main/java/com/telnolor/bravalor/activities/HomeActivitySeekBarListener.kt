/*
 * Handles the user dragging the home screen's playback seek bar, keeping its state in HomeActivity
 * fields. A touch marks a drag in progress and stops the thread that updates progress. While the
 * drag lasts, onProgressChanged shows the dragged time, and when the sleep timer flags match it
 * also shows the time remaining. On release it clears the drag flag, seeks the local player and,
 * if active, the cast player, then starts a fresh SeekBarTask thread.
 */
package com.telnolor.bravalor.activities

import android.view.View
import android.widget.SeekBar
import com.telnolor.bravalor.SwordNScale

class HomeActivitySeekBarListener internal constructor(private val activity: HomeActivity) :
    SeekBar.OnSeekBarChangeListener {

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        // The label and flag are set only once podcastPrepared is 1, so dragging before that
        // leaves onProgressChanged doing nothing.
        if (activity.podcastPrepared == 1) {
            activity.seekbarProgress.visibility = View.VISIBLE
            activity.seekbarBeingDragged = 1
        }
        // Interrupting the update thread keeps it from moving the bar while the finger controls
        // it.
        if (activity.seekbarThread != null && activity.seekbarThread!!.isAlive) {
            activity.seekbarThread!!.interrupt()
        }
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromTouch: Boolean) {

        // Progress changes outside a drag started in onStartTrackingTouch are ignored here.
        if (activity.seekbarBeingDragged == 1){
            val formattedProgress = activity.returnFormattedDuration(progress.toLong())

            activity.seekbarProgress.text = formattedProgress

            if (activity.sleepTimerActive == 1 && activity.sleepTimerIdActive == "0") {

                // Remaining time is duration minus dragged position: 600000 and 150000 give
                // 450000, then formatted.
                val mediaRemaining = activity.returnFormattedDuration((activity.mp!!
                        .duration - progress).toLong())

                if (activity.seekbarTotal.text.toString() != "00.00" && seekBar
                        .max > 0
                ) {

                    activity.sleepTimerText.text = mediaRemaining
                }
            }
        }

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {

        activity.runOnUiThread {

            activity.analyticEventsClass.handleAnalyticEvent(
                17, activity
                    .applicationContext, activity.firebaseAnalytics, activity.mixPanelInstance
            )

            activity.seekbarBeingDragged = 0
            activity.podcastPlayingComplete = 0

            // With no current URL the flags are still reset, but there is no seek and no update
            // thread is started again.
            if (SwordNScale.getCurrentPodcastModel().currentlyPlayingUrl.isNotEmpty()) {
                activity.seekBar.progress = seekBar.progress

                activity.mp!!.seekTo(activity.seekBar.progress.toLong())

                activity.handleExoPlayer()

                if (SwordNScale.getCurrentPodcastModel().isUrl == 1)
                    activity.bufferring()

                if (activity.castPlayerActive == 1) {
                    activity.castPlayer.seekTo(activity.seekBar.progress.toLong())
                }

                // Any old update thread is interrupted before its replacement starts, so two never
                // run at once.
                if (activity.seekbarThread != null && activity.seekbarThread!!.isAlive) {
                    activity.seekbarThread!!.interrupt()
                }

                activity.seekbarThread = Thread(activity.SeekBarTask())
                activity.seekbarThread?.start()
            }
        }
    }
}
