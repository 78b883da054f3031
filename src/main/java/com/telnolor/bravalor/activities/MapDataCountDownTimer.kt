/*
 * Polls on every tick until the notification service exists and hands back a media player, then
 * stores that player in the activity. Next it stops this timer through counter, pauses the player
 * and starts HomeActivity.Task on a new thread kept in mThread. The isUrl flag tells the task
 * which kind of source to use.
 */
package com.telnolor.bravalor.activities

import android.os.CountDownTimer
import android.view.View
import com.telnolor.bravalor.R
import com.telnolor.bravalor.utilities.StaticClass
import kotlin.jvm.internal.Ref

class MapDataCountDownTimer(private val activity: HomeActivity, private val counter: Ref.ObjectRef<CountDownTimer>, private val isUrl : Int, millisInFuture : Long, countDownInterval: Long) : CountDownTimer(millisInFuture,countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        if (StaticClass.getNotificationService() != null) {
            // this waits until the notification service is received to do so
            activity.mp = StaticClass.getNotificationService().returnMediaPlayerInstanceToActivity()
            if (activity.mp != null) {
                // Cancelling the timer held in counter stops later ticks from fetching the player
                // again and starting a second Task thread.
                counter.element!!.cancel()
                if (activity.mp !== null) {
                    activity.mp!!.playWhenReady = false
                    try {
                        // Any isUrl other than 0 maps to 1, so isUrl 2 starts the task with 1.
                        val actualURL = if (isUrl == 0) 0 else 1
                        // An incoming URL intent with isUrl 1 needs the network: offline, only
                        // dragView is shown and no task starts. Without such an intent, the task
                        // starts regardless of connectivity.
                        if (activity.urlHandleIntent != "" && isUrl == 1) {
                            if (!activity.isNetworkAvailable) {
                                activity.dragView
                                        .visibility =
                                        View.VISIBLE
                            } else {
                                val task = activity.Task()
                                task.currentUrl(actualURL)
                                activity.mThread = Thread(task)
                                activity.mThread!!.start()
                            }
                        } else {
                            val task = activity.Task()
                            task.currentUrl(actualURL)
                            activity.mThread = Thread(task)
                            activity.mThread!!.start()
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                } else {
                    val duration = activity.mp!!.duration
                    val formattedDuration = activity.returnFormattedDuration(duration)
                    activity.seekbarTotal.text = formattedDuration
                    activity.seekbarTotal.visibility =
                            View.VISIBLE
                    // this also means that the item is currently playing
                    val playImageResource = R.drawable.pause_normal
                    activity.playPauseButton
                            .setImageResource(playImageResource)
                    activity.modifiedLayoutPlayPause
                            .setImageResource(playImageResource)
                }
            }
        }
    }

    /**
     * When the countdown runs out before the service appears, nothing further happens and no task
     * is started.
     */
    override fun onFinish() {

    }
}
