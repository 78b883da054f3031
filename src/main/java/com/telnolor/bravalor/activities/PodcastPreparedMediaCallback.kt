/*
 * Routes media-session transport commands to the podcast player owned by the outer runnable's
 * `HomeActivity`. Play and pause each call the matching `SwordNScale` player method, set
 * `playWhenReady` on the activity's `mp`, swap both play/pause icons and record the new state on
 * the session. Fast-forward and rewind replay clicks on the on-screen buttons, so their skip logic
 * lives in those buttons' handlers.
 */
package com.telnolor.bravalor.activities

import android.os.SystemClock
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log

import com.telnolor.bravalor.R
import com.telnolor.bravalor.SwordNScale

internal class PodcastPreparedMediaCallback(private val outer: PodcastPreparedRunnable, private val mediaSession : MediaSessionCompat?) : MediaSessionCompat.Callback() {

    override fun onPlay() {

        super.onPlay()

        Log.v(" test ", " error handling 27 " + outer.activity.podcastPrepared + " " + outer.activity.isPreparing)

        SwordNScale.resumePlayer()

        // `mp` is assigned in `PodcastPreparedRunnable` before this callback is installed; if it
        // is null, the `!!` throws.
        outer.activity.mp!!.playWhenReady = true

        outer.activity.playPauseButton.setImageResource(R.drawable.pause_normal)
        outer.activity.modifiedLayoutPlayPause.setImageResource(R.drawable.pause_normal)
        setState(PlaybackStateCompat.STATE_PLAYING)
    }

    override fun onPause() {
        super.onPause()
        SwordNScale.pausePlayer()
        outer.activity.mp!!.playWhenReady = false
        outer.activity.playPauseButton.setImageResource(R.drawable.play_normal)
        outer.activity.modifiedLayoutPlayPause.setImageResource(R.drawable.play_normal)
        setState(PlaybackStateCompat.STATE_PAUSED)
    }

    /**
     * The session's state follows play and pause, so a media button's play/pause toggle resumes
     * after a pause.
     */
    private fun setState(state: Int) {
        // The builder starts from the controller's current state, so the actions set when the
        // session was installed are kept and only the state changes. Position is always reported
        // as 0 and speed as 0f. Nothing happens when the session is null.
        mediaSession?.setPlaybackState(PlaybackStateCompat.Builder(mediaSession.controller.playbackState)
                .setState(state, 0, 0f, SystemClock.elapsedRealtime())
                .build())
    }

    override fun onFastForward() {
        super.onFastForward()
        outer.activity.forwardButton.performClick()
    }

    override fun onRewind() {
        super.onRewind()
        outer.activity.rewindButton.performClick()
    }
}
