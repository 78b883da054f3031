/*
 * Runs once the podcast player has prepared a source and moves `HomeActivity` from loading to
 * playable. If the premium-episode flag is set, it only clears that flag. Otherwise it sets the
 * volume by cast state and stores the player. It fills in the seek bar and duration, restores the
 * position from a quality switch, a URL intent or saved play history, and decides whether to start
 * playing. It then installs a media session wired to `PodcastPreparedMediaCallback` and restarts
 * the seek bar thread. It reads and resets much shared activity state and touches views, so it
 * must run on the main thread.
 */
package com.telnolor.bravalor.activities

import android.graphics.PorterDuff
import android.os.SystemClock
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.android.exoplayer2.SimpleExoPlayer
import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.utilities.StaticClass

class PodcastPreparedRunnable(val activity: HomeActivity,
                              private val player: SimpleExoPlayer) : Runnable {
    override fun run() {
        // A pending `castActive` flag is converted into `castPlayerActive` and cleared, so the
        // conversion happens once.
        if (activity.castActive == 1) {
            activity.castPlayerActive = 1
            activity.castActive = 0
        }
        Log.v(" test ", " error handling 14 " + activity.podcastPrepared + " " + activity.isPreparing)
        activity.createWifiLock()
        // This event is logged before the premium check, so it fires on every run, including the
        // early exit.
        activity.analyticEventsClass.handleAnalyticEvent(25, activity.applicationContext, activity.firebaseAnalytics, activity.mixPanelInstance)
        // When `premiumEpisodeInPlayer` is 1, the flag is cleared and nothing else happens: no
        // player is stored, the seek bar is not set and no media session is installed.
        if (activity.premiumEpisodeInPlayer == 1) {
            Log.v(" test ", " error handling 15 " + activity.podcastPrepared + " " + activity.isPreparing)
            activity.premiumEpisodeInPlayer = 0
        } else {
            Log.v(" test ", " error handling 16 " + activity.podcastPrepared + " " + activity.isPreparing)
            // While casting, the local player is muted (volume 0) and `castVolume` is set to 1.0.
            // Otherwise the local volume goes back to full, which undoes an earlier mute.
            if (activity.castPlayerActive == 1) {
                if (SwordNScale.getMediaPlayer() != null) {
                    SwordNScale.getMediaPlayer()!!.volume = 0f
                    activity.castVolume = 1.0
                }
            } else {
                if (SwordNScale.getMediaPlayer() != null) {
                    SwordNScale.getMediaPlayer()!!.volume = 1f
                }
            }
            Log.v(" test ", " error handling 18 " + activity.podcastPrepared + " " + activity.isPreparing)
            // Every later `mp!!` in this method depends on this assignment.
            activity.mp = player
            if (SwordNScale.getCurrentPodcastModel()!!.isUrl == 0) {
                activity.clearAnimation()
            }
            activity.disableSeekBarLayout.visibility = View.GONE
            activity.podcastPrepared = 1
            activity.handlePing = 0
            activity.isPreparing = "0"
            activity.onErrorHandled = 0
            // ExoPlayer reports the duration in milliseconds as a Long. It is truncated to Int for
            // the seek bar, so one hour gives a max of 3600000.
            val duration = activity.mp!!.duration
            activity.seekBar.max = duration.toInt()
            activity.durationToBeSent = duration.toInt()
            activity.analyticEventsClass.handleAnalyticEvent(23, activity.applicationContext, activity.firebaseAnalytics, activity.mixPanelInstance)
            if (activity.sleepTimerActive == 1 && activity.sleepTimerIdActive == "0") activity.sleepTimerText.text = "00:00"
            val output = activity.returnFormattedDuration(duration)
            activity.seekbarTotal.text = output
            // A nonzero `audioQualitySwitched` means this prepare followed a quality switch. The
            // player seeks back to `seekBarProgressOnSwitch`, the switch UI is hidden and the flag
            // is cleared.
            if (activity.audioQualitySwitched == 0) {
                Log.v(" test ", " error handling 19 " + activity.podcastPrepared + " " + activity.isPreparing)
            } else {
                Log.v(" test ", " error handling 20 " + activity.podcastPrepared + " " + activity.isPreparing)
                Log.v(" test ", " media type 13 ")
                activity.audioQualitySwitched = 0
                activity.mp!!.seekTo(activity.seekBarProgressOnSwitch)
                activity.handleExoPlayer()
                // The label is copied only when it is exactly "Regular Audio" or "Premium Audio".
                // Any other text leaves it empty, and the toast then reads just "Switched to ".
                var qualitySwitched = ""
                if (activity.audioType.text == "Regular Audio") {
                    qualitySwitched = activity.audioType.text.toString()
                } else if (activity.audioType.text == "Premium Audio") {
                    qualitySwitched = activity.audioType.text.toString()
                }
                // The toast shows only when `positionForQualitySwitch` equals `targetPosition`.
                // The position is reset afterwards either way.
                if (activity.positionForQualitySwitch == activity.targetPosition) Toast.makeText(activity, "Switched to $qualitySwitched", Toast.LENGTH_SHORT).show()
                activity.positionForQualitySwitch = 0
                activity.qualitySwitchLayout.visibility = View.GONE
                activity.qualitySwitchLoader.visibility = View.GONE
                activity.audioIcon.visibility = View.VISIBLE
                activity.mediaTypeLayout.alpha = 1f
            }
            // With `intentAction` "0" and a non-empty `urlHandleIntent`, the source came from a
            // URL intent: the player is left paused at `lastSeekPosition` and play history is not
            // consulted.
            if (activity.intentAction == "0" && activity.urlHandleIntent.length > 0) {
                Log.v(" test ", " error handling 21 " + activity.podcastPrepared + " " + activity.isPreparing)
                // If the player is not already playing, it is set to play, seeked and then paused
                // again, with `SwordNScale` resume and pause calls paired. Both icons end on play,
                // the notification gets `handlePlayPause(1)`, and a cast session is paused too.
                if (!activity.mp!!.playWhenReady) {
                    SwordNScale.resumePlayer()
                    activity.mp!!.playWhenReady = true
                    activity.mp!!.seekTo(activity.lastSeekPosition.toLong())
                    SwordNScale.pausePlayer()
                    activity.mp!!.playWhenReady = false
                    activity.playPauseButton.setImageResource(R.drawable.play_normal)
                    activity.modifiedLayoutPlayPause.setImageResource(R.drawable.play_normal)
                    if (StaticClass.getNotificationGenerator() != null) StaticClass.getNotificationGenerator()!!.handlePlayPause(1)
                    if (activity.castPlayerActive == 1) {
                        activity.castPlayerSession!!.remoteMediaClient!!.pause()
                    }
                }
                // `&&` binds tighter than `||`. The view collapses when offline with `podcastType`
                // "5", or whenever the current model's `isUrl` is 0, whatever the network state.
                if (!activity.isNetworkAvailable && activity.podcastType == "5" || SwordNScale.getCurrentPodcastModel()!!.isUrl == 0) {
                    //collapse view
                    activity.modifiedLayoutExpandIcon.performClick()
                    activity.collapseImage.performClick()
                } else if (activity.firstInstance == 1) {
                    //collapse view
                    activity.collapseImage.performClick()
                }
                activity.resetIntentParams()
            } else {
                Log.v(" test ", " error handling 22 " + activity.podcastPrepared + " " + activity.isPreparing)
                //checking for play history
                val viewedPercentage = SwordNScale.getBravaLorRoomDatabase().podcastPlayingHistoryDao.getViewedPercentage(SwordNScale.getCurrentPodcastModel()!!.currentlyPlayingPodcastId)
                // The stored value is a fraction of the duration. For example, 0.5 with a 600000
                // ms duration gives a seek to 300000. Only values whose percentage truncates below
                // 99 are resumed: 0.995 gives 99, so playback stays where the player starts.
                if (viewedPercentage != null && viewedPercentage.toString() != "") {
                    val seekBarProgress = viewedPercentage!!.toFloat()
                    val convertedTime = (seekBarProgress * activity.mp!!.duration).toInt()
                    if ((viewedPercentage.toFloat() * 100).toInt() < 99) {
                        activity.mp!!.seekTo(convertedTime.toLong())
                        activity.handleExoPlayer()
                    }
                }

                //check if intent action is play
                if (activity.intentAction == "1") {
                    Log.v(" test ", " error handling 23 " + activity.podcastPrepared + " " + activity.isPreparing)
                    if (activity.iconState != 1) {
                        activity.mp!!.playWhenReady = true
                        if (StaticClass.getNotificationGenerator() != null) StaticClass.getNotificationGenerator()!!.handlePlayPause(2)
                        activity.playPauseButton.setImageResource(R.drawable.pause_normal)
                        activity.modifiedLayoutPlayPause.setImageResource(R.drawable.pause_normal)
                    }
                    activity.resetIntentParams()
                } else {
                    Log.v(" test ", " error handling 25 " + activity.podcastPrepared + " " + activity.isPreparing)
                    // With no intent action, an `iconState` of 1 leaves the player paused. Any
                    // other value resumes through `SwordNScale` and plays.
                    if (activity.iconState == 1) {
                        Log.v(" test ", " error handling 26 " + activity.podcastPrepared + " " + activity.isPreparing)
                    } else {
                        Log.v(" test ", " error handling 27 " + activity.podcastPrepared + " " + activity.isPreparing + " " + activity.iconState)
                        SwordNScale.resumePlayer()
                        activity.mp!!.playWhenReady = true
                        if (StaticClass.getNotificationGenerator() != null) StaticClass.getNotificationGenerator()!!.handlePlayPause(2)
                        activity.playPauseButton.setImageResource(R.drawable.pause_normal)
                        activity.modifiedLayoutPlayPause.setImageResource(R.drawable.pause_normal)
                    }
                }
            }
            // The buttons are tinted white now that the player is ready.
            // `RePrepareExoPlayerRunnable` tints them `tabTextColor` while re-preparing.
            activity.rewindButton.setColorFilter(ContextCompat.getColor(activity, android.R.color.white), PorterDuff.Mode.SRC_IN)
            activity.forwardButton.setColorFilter(ContextCompat.getColor(activity, android.R.color.white), PorterDuff.Mode.SRC_IN)

            //setting mediasession
            val mediaSession = SwordNScale.getInstance().mediaSessionCompat
            // The callback is replaced on every prepare, so transport commands always reach the
            // activity held by the newest runnable.
            mediaSession!!.setCallback(PodcastPreparedMediaCallback(this, mediaSession))
            mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS or MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS)
            mediaSession.isActive = true
            // Reported as playing or paused, as the player was left, from position 0 even when
            // resumed from history.
            mediaSession.setPlaybackState(PlaybackStateCompat.Builder()
                    .setActions(PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
                            PlaybackStateCompat.ACTION_PLAY_PAUSE or
                            PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                            PlaybackStateCompat.ACTION_PLAY or
                            PlaybackStateCompat.ACTION_PAUSE)
                    .setState(if (activity.mp!!.playWhenReady) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED, 0, 0f, SystemClock.elapsedRealtime())
                    .build())
            // The same session object is also stored in `StaticClass` for code outside this
            // activity.
            StaticClass.setCurrentMediaSession(mediaSession)
            //end mediasession

            //now start the seekbar increment thread
            activity.seekbarLayout.visibility = View.VISIBLE
            activity.setBottomMarging()

            activity.hidePodcastPrepareLoader()
            // `interrupt` only requests a stop, so the old thread ends only if `SeekBarTask`
            // reacts to it. After this, `seekbarThread` points at the new thread.
            if (activity.seekbarThread != null && activity.seekbarThread!!.isAlive) {
                activity.seekbarThread!!.interrupt()
            }
            if (activity.castPlayerActive == 1) {
                // When casting, the current seek bar progress is passed as the start point for the
                // cast load.
                activity.loadOnCast(activity.seekBar.progress)
            }
            // The pinger counters and `bufferingFor` start from 0 for the new source before the
            // seek bar thread begins.
            activity.pingerFailure = 0
            activity.pingerStarted = 0
            activity.pingerSuccess = 0
            activity.bufferingFor = 0
            activity.handlePing = 0
            activity.seekbarThread = Thread(activity.SeekBarTask())
            activity.seekbarThread!!.start()
            activity.checkEmailVerification()
        }
    }

}
