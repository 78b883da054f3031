/*
 * Turns media-button key events delivered to a media session into playback actions on
 * HomeActivity. Only key-up events act. Each branch that acts first reports an analytics event.
 * The play and pause branches also publish a playing or paused state to the session, and next and
 * previous move through fetchedPodcasts only within bounds. Toggling and track changes go through
 * StaticClass.getHomeActivityContext(), while state checks read the activity passed to the
 * constructor. Whatever happens, the intent is then passed on to the base callback.
 */
package com.telnolor.bravalor.activities

import android.content.Intent
import android.os.SystemClock
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.view.KeyEvent
import com.telnolor.bravalor.utilities.StaticClass

class MediaButtonCallback internal constructor(private val activity: HomeActivity, private val session: MediaSessionCompat) :
    MediaSessionCompat.Callback() {

    override fun onMediaButtonEvent(mediaButtonIntent: Intent): Boolean {
        // The `!!` on the next line throws if the intent carries no key event.
        val event = mediaButtonIntent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
        Log.v(" test ", " event received is " + event!!.keyCode)

        // Acting only on ACTION_UP means a press is handled once, not once for down and again for
        // up.
        if (event.action == KeyEvent.ACTION_UP) {

            // The headset hook toggles play and pause without checking player state and publishes
            // no session state.
            if (event.keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {

                activity!!.analyticEventsClass.handleAnalyticEvent(
                    20,
                    activity!!.applicationContext, activity!!.firebaseAnalytics, activity!!
                        .mixPanelInstance
                )

                StaticClass.getHomeActivityContext().playPausePerformClick()

            } else if (event.keyCode == KeyEvent.KEYCODE_MEDIA_PLAY ||
                event.keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && !activity
                    .mp!!
                    .playWhenReady
            ) {

                // Because && binds tighter than ||, KEYCODE_MEDIA_PLAY reaches this branch
                // whatever playWhenReady is. PLAY_PAUSE reaches it only when playWhenReady is
                // false.
                activity!!.analyticEventsClass.handleAnalyticEvent(
                    27,
                    activity!!.applicationContext, activity
                        .firebaseAnalytics, activity!!.mixPanelInstance
                )

                StaticClass.getHomeActivityContext().playPausePerformClick()

                // The state reports position 0 and speed 0f, timestamped with elapsedRealtime. The
                // action set is the same as in the pause branch.
                val stateBuilder = PlaybackStateCompat.Builder().setActions(
                    PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                            or
                            PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                            PlaybackStateCompat.ACTION_PLAY
                ).setState(
                    PlaybackStateCompat.STATE_PLAYING, 0, 0f,
                    SystemClock.elapsedRealtime()
                )

                session.setPlaybackState(stateBuilder.build())

            } else if (event.keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE || event.keyCode == KeyEvent
                    .KEYCODE_MEDIA_PLAY_PAUSE && activity!!.mp!!.playWhenReady
            ) {

                activity!!
                    .analyticEventsClass.handleAnalyticEvent(
                        27,
                        activity!!.applicationContext, activity!!
                            .firebaseAnalytics,
                        activity!!.mixPanelInstance
                    )
                // This branch takes KEYCODE_MEDIA_PAUSE, or PLAY_PAUSE while playWhenReady is
                // true, and toggles through the same call as play.
                StaticClass.getHomeActivityContext().playPausePerformClick()

                val stateBuilder = PlaybackStateCompat.Builder().setActions(
                    PlaybackStateCompat.ACTION_PLAY_PAUSE or
                            PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_PAUSE
                            or PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_PLAY
                ).setState(
                    PlaybackStateCompat.STATE_PAUSED, 0, 0f,
                    SystemClock.elapsedRealtime()
                )

                session.setPlaybackState(stateBuilder.build())

            } else if (event.keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {

                // Next needs targetPosition to be neither the last index nor -1: with 5 podcasts,
                // positions 0–3 advance, while 4 and -1 do nothing.
                if (activity!!.targetPosition != activity!!.fetchedPodcasts.size - 1 && activity!!.targetPosition != -1) {
                    activity!!.analyticEventsClass.handleAnalyticEvent(
                        28,
                        activity!!
                            .applicationContext, activity!!.firebaseAnalytics, activity!!
                            .mixPanelInstance
                    )

                    StaticClass.getHomeActivityContext().playPreviousNextPodcast(2)
                }
            } else if (event.keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {

                // Previous needs a position above 0, so both 0 and -1 are ignored.
                if (activity!!.targetPosition > 0) {

                    activity!!.analyticEventsClass.handleAnalyticEvent(
                        29,
                        activity!!.applicationContext,
                        activity!!.firebaseAnalytics, activity!!.mixPanelInstance
                    )

                    StaticClass.getHomeActivityContext().playPreviousNextPodcast(1)
                }
            }
        }
        // The base callback's result is returned, so the intent still goes through default
        // handling after any branch above.
        return super.onMediaButtonEvent(mediaButtonIntent)
    }
}
