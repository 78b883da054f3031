/*
 * Refreshes the player screen once per tick and saves listening progress, using a position held in
 * currentPosition and a formatted time string. The first part is skipped while the seek bar is
 * dragged. It moves the seek bar and elapsed text, spots a stalled stream, shows the playing
 * notification once, and drives the sleep-timer countdown and volume fade. The second part runs on
 * the UI thread and writes progress to the Room database. It then pushes a percentage to whichever
 * listing fragment is showing. All shared state lives in task.activity fields and the SwordNScale
 * singleton.
 */
package com.telnolor.bravalor.activities

import android.view.View
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.utilities.StaticClass
import kotlin.jvm.internal.Ref
import kotlin.math.log

/**
 * currentPosition is a mutable box, so a position written into it by another Runnable is seen
 * here. time is shown as the elapsed text, and it is also compared with the text already shown to
 * detect a stall.
 */
class SeekBarTaskUpdate(
    private val task: HomeActivity.SeekBarTask,
    private val currentPosition: Ref.LongRef,
    private val time: String
) : Runnable {
    override fun run() {
        // The controls are re-enabled whenever the disabled overlay is showing.
        if (task.activity.disabledLayout.visibility == View.VISIBLE) {
            task.activity.enablePlayerLayout()
        }

        // Only update when seekbar is not being touched
        if (task.activity.seekbarBeingDragged == 0) {
            // Until the podcast is prepared, only the zero fallbacks in the else branch run.
            if (task.activity.podcastPrepared == 1) {
                task.activity.runOnUiThread {
                    // A position outside 0..duration, such as a negative read, falls through to
                    // setting the elapsed text to 00:00. mp must be non-null here or the !!
                    // throws.
                    if (currentPosition.element >= 0 && currentPosition.element <= task.activity.mp!!.duration) {
                        // An empty or 00:00 total means no duration is shown yet, so the elapsed
                        // text is zeroed instead.
                        if (task.activity.seekbarTotal.text != "" && task.activity.seekbarTotal.text != "00:00") {
                            // The flag is set to 1 before the call, so the playing notification is
                            // sent only once until sendNotificationOnPlaying is cleared again.
                            if (task.activity.iconState == 0 && SwordNScale.getInstance().sendNotificationOnPlaying == 0 ) {
                                SwordNScale.getInstance().sendNotificationOnPlaying = 1
                                SwordNScale.displayNotification(
                                    0,
                                    task.activity.targetPosition,
                                    task.activity.fetchedPodcasts.size,
                                    task.activity.fetchedPodcasts[task.activity.targetPosition].audioName,
                                    task.activity.fetchedPodcasts[task.activity.targetPosition].audioImageThumb,
                                    task.activity.fetchedPodcasts[task.activity.targetPosition].isUrl
                                )
                            }
                            // A zero position is not written, so a momentary 0 read does not move
                            // the bar back to the start.
                            if (currentPosition.element.toInt() != 0) task.activity.seekBar.progress =
                                currentPosition.element.toInt()
                            // This is a stall check for streamed audio: if the elapsed text
                            // already equals the new time, the position has not moved since the
                            // last tick. Each such tick while iconState is not 1 adds one to
                            // bufferingFor. Once the count passes 10 with handlePing at 0, the
                            // count resets and handlePing is set, which happens on the 11th
                            // stalled tick in a row.
                            if (task.activity.seekbarProgress.text == time && task.activity.iconState != 1 && SwordNScale.getCurrentPodcastModel().isUrl == 1) {
                                task.activity.bufferingFor++
                                if (task.activity.bufferingFor > 10 && task.activity.handlePing == 0) {
                                    task.activity.bufferingFor = 0
                                    task.activity.handlePing = 1
                                } else {
                                    // On the other stalled ticks (a count of 10 or less, or
                                    // handlePing already 1) the animation is cleared.
                                    task.activity.clearAnimation()
                                }
                            } else if (task.activity.seekbarProgress.text == time && task.activity.iconState == 1 && SwordNScale.getCurrentPodcastModel().isUrl == 1) {
                                // When stalled while iconState is 1, the count is cleared without
                                // touching handlePing.
                                task.activity.clearAnimation()
                                task.activity.bufferingFor = 0
                            } else {
                                // When the position moved or the audio is not streamed, both stall
                                // markers are reset.
                                task.activity.clearAnimation()
                                task.activity.handlePing = 0
                                task.activity.bufferingFor = 0
                            }
                            if (task.activity.mp != null) {
                                // A player reporting position 0 shows 00:00, even if time says
                                // otherwise.
                                if (task.activity.mp!!.currentPosition.toInt() == 0) task.activity.seekbarProgress.text =
                                    "00:00" else task.activity.seekbarProgress.text =
                                    time
                            } else task.activity.seekbarProgress.text = time

                            // With the sleep timer active and sleepTimerIdActive equal to "0", the
                            // timer text shows the time left in the current podcast, which is
                            // duration minus position.
                            if (task.activity.sleepTimerActive == 1 &&
                                task.activity.sleepTimerIdActive == "0"
                            ) {
                                // This local time shadows the constructor's time and holds the
                                // remaining time, not the elapsed time.
                                val time = task.activity.returnFormattedDuration(
                                    task.activity.mp!!.duration - currentPosition.element
                                )
                                if (task.activity.seekbarTotal.text.toString() != "00.00" && task.activity.seekBar.max > 0 &&
                                    task.activity.seekbarProgress.text != "00:00"
                                ) {
                                    task.activity.sleepTimerText.text = time
                                }

                                //Fade out the volume during the last two minutes if fade out is active
                                val remainingDuration =
                                    task.activity.mp!!.duration - currentPosition.element

                                // The fade applies only in the last 120000 ms of the podcast, and
                                // only when fadeAudioActive is 1.
                                if (remainingDuration <= 120000) {
                                    if (task.activity.fadeAudioActive == 1) {
                                        // percentageDecrease is the share of the fade window still
                                        // left, and the volume is 1 - log base 100 of (100 - that
                                        // share). For example, 108000 ms left gives 90, log100(10)
                                        // = 0.5, so the volume is 0.5. 60000 ms left gives 50, for
                                        // a volume of about 0.15, and 0 ms left gives 0.
                                        val percentageDecrease =
                                            (remainingDuration.toFloat() / 120000.0 * 100).toInt()
                                        val logarithmicDecrease =
                                            (1 - log(
                                                100 - percentageDecrease.toDouble(), 100.0
                                            )).toFloat()
                                        if( SwordNScale.getMediaPlayer() != null) {
                                            // While casting, the local player is muted and the
                                            // computed level is sent to the cast device instead.
                                            if (task.activity.castPlayerActive == 1) {
                                                SwordNScale.getMediaPlayer().setVolume(0F)
                                                task.activity.setCastVolume(logarithmicDecrease.toDouble())
                                            } else SwordNScale.getMediaPlayer().setVolume(
                                                logarithmicDecrease
                                            )
                                        }
                                    }
                                } else {
                                    //Outside the fade window: full volume
                                    if(SwordNScale.getMediaPlayer() != null) {
                                        // Outside the fade window the volume is set back to full,
                                        // which also undoes an earlier fade if the position moves
                                        // back before the window.
                                        if (task.activity.castPlayerActive == 1) {
                                            SwordNScale.getMediaPlayer().setVolume(0F)
                                            task.activity.setCastVolume(1.0)
                                        } else SwordNScale.getMediaPlayer().setVolume(1F)
                                    }
                                }
                            }
                            // Returning here skips the code below, so the sleep-timer text is
                            // zeroed only in the rejected cases.
                            return@runOnUiThread

                        } else task.activity.seekbarProgress.text = "00:00"
                    } else task.activity.seekbarProgress.text = "00:00"

                    if (task.activity.sleepTimerActive == 1 &&
                        task.activity.sleepTimerIdActive == "0"
                    ) {
                        task.activity.sleepTimerText.text = "00:00"
                    }
                }
            } else {
                // When the podcast is not prepared, the elapsed text is zeroed only when the bar
                // is at or below zero.
                if (task.activity.seekBar.progress <= 0) task.activity.seekbarProgress.text = "00:00"

                if (task.activity.sleepTimerActive == 1 &&
                    task.activity.sleepTimerIdActive == "0"
                ) {
                    task.activity.sleepTimerText.text = "00:00"
                }
            }
        }
        // This block runs on every tick, even while the seek bar is dragged, so the saved progress
        // follows the bar's current value.
        task.activity.runOnUiThread {
            //Update to database
            if (task.activity.podcastPrepared == 1) {
                // Database
                SwordNScale.getBravaLorRoomDatabase().podcastProgressDao.updatePodcastDataProgress(
                    SwordNScale.getCurrentPodcastModel().currentlyPlayingPodcastId,
                    task.activity.seekBar.progress.toString(),
                    SwordNScale.getCurrentPodcastModel().type,
                    StaticClass.getChosenPlaylistId()
                )

                // Viewing history is updated only for a positive progress on a podcast not marked
                // complete.
                if (task.activity.seekBar.progress > 0 && task.activity.podcastPlayingComplete == 0) {
                    // The ratio is stored as a string; for example, a progress of 30000 out of
                    // 120000 gives "0.25".
                    SwordNScale.getBravaLorRoomDatabase().podcastPlayingHistoryDao.updateViewedDurationForPodcast(
                        SwordNScale.getCurrentPodcastModel().currentlyPlayingPodcastId,
                        task.activity.seekBar.progress.toString(),
                        task.activity.seekBar.max.toString(),
                        "" + ((task.activity.seekBar.progress).toDouble() / (task.activity.seekBar.max)),
                        "0"
                    )

                    var percentage = 0.0
                    // A stored ratio that is present and non-empty is turned back into seek bar
                    // state.
                    if (SwordNScale.getBravaLorRoomDatabase().podcastPlayingHistoryDao
                            .getViewedPercentage(SwordNScale.getCurrentPodcastModel().currentlyPlayingPodcastId) != null && SwordNScale.getBravaLorRoomDatabase().podcastPlayingHistoryDao
                            .getViewedPercentage(SwordNScale.getCurrentPodcastModel().currentlyPlayingPodcastId) != ""
                    ) {
                        val percentageDB =
                            SwordNScale.getBravaLorRoomDatabase().podcastPlayingHistoryDao
                                .getViewedPercentage(SwordNScale.getCurrentPodcastModel().currentlyPlayingPodcastId)
                        val totalDuration =
                            SwordNScale.getBravaLorRoomDatabase().podcastPlayingHistoryDao
                                .getTotalDurationForPodcast(SwordNScale.getCurrentPodcastModel().currentlyPlayingPodcastId)
                        val totalDurationConverted =
                            (percentageDB.toFloat() * totalDuration.toInt()).toInt()
                        var totalDurationString: String

                        // Only ratios under 99 % overwrite the seek bar and texts; for example,
                        // 0.995 gives 99 and leaves them as they are.
                        if ((percentageDB.toFloat() * 100).toInt() < 99) {
                            task.activity.seekBar.max = totalDuration.toInt()
                            task.activity.seekBar.progress = totalDurationConverted
                            if (task.activity.mp != null) {
                                if (task.activity.mp!!.currentPosition.toInt() == 0
                                ) task.activity.seekbarProgress.text =
                                    "00:00" else task.activity.seekbarProgress.text =
                                    task.activity.returnFormattedDuration(totalDurationConverted.toLong())
                            } else task.activity.seekbarProgress.text =
                                task.activity.returnFormattedDuration(totalDurationConverted.toLong())
                            totalDurationString = task.activity.returnFormattedDuration(totalDuration.toLong())
                            task.activity.seekbarTotal.text = totalDurationString
                        }

                        // percentage is computed from the seek bar whether or not the bar was just
                        // overwritten.
                        percentage = (task.activity.seekBar.progress).toDouble() / task.activity.seekBar.max * 100
                    }

                    // A live player ratio replaces the stored one whenever it is non-zero; for
                    // example, 45000 of 180000 ms gives 25.
                    val progress = (task.activity.returnPlayerPosition()
                        .toDouble() / task.activity.returnPlayerDuration()) * 100
                    if (task.activity.podcastPrepared != 0 && progress != 0.0) percentage = progress

                    // Only the listing fragment matching currentFragmentIndex (1, 5, 6, 7, 8 or 9)
                    // gets the percentage, truncated to an Int. Other indices update nothing, and
                    // a null fragment is skipped.
                    if (task.activity.currentFragmentIndex == 6) {
                        if (StaticClass.getSnsListingFragment() != null) {
                            StaticClass.getSnsListingFragment().updatePlayingProgress(
                                percentage.toInt(),
                                SwordNScale.getCurrentPodcastModel().currentlyPlayingPodcastId
                            )
                        }
                    } else if (task.activity.currentFragmentIndex == 8) {
                        if (StaticClass.getBonusListingFragment() != null) {
                            StaticClass.getBonusListingFragment().updatePlayingProgress(
                                percentage.toInt(),
                                SwordNScale.getCurrentPodcastModel().currentlyPlayingPodcastId
                            )
                        }
                    } else if (task.activity.currentFragmentIndex == 7) {
                        if (StaticClass.getPlusListingFragment() != null) {
                            StaticClass.getPlusListingFragment().updatePlayingProgress(
                                percentage.toInt(),
                                SwordNScale.getCurrentPodcastModel().currentlyPlayingPodcastId
                            )
                        }
                    } else if (task.activity.currentFragmentIndex == 5) {
                        if (StaticClass.getDownloadedPodcastListingFragment() != null) {
                            StaticClass.getDownloadedPodcastListingFragment().updatePlayingProgress(
                                percentage.toInt(),
                                SwordNScale.getCurrentPodcastModel().currentlyPlayingPodcastId
                            )
                        }
                    } else if (task.activity.currentFragmentIndex == 9) {
                        if (StaticClass.getPlaylistContentFragment() != null) {
                            StaticClass.getPlaylistContentFragment().updatePlayingProgress(
                                percentage.toInt(),
                                SwordNScale.getCurrentPodcastModel().currentlyPlayingPodcastId
                            )
                        }
                    } else if (task.activity.currentFragmentIndex == 1) {
                        if (StaticClass.getAudioListingFragment() != null) {
                            StaticClass.getAudioListingFragment().updatePlayingProgress(
                                percentage.toInt(),
                                SwordNScale.getCurrentPodcastModel().currentlyPlayingPodcastId
                            )
                        }
                    }
                }
            }
        }
    }
}
