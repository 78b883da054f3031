/*
 * Plays one audio URL on the phone with MediaPlayer and hands it to a Cast receiver when a cast
 * session opens. onCreate binds the views and shows the route button only while cast devices
 * exist. It also builds a one-item cast queue for the same URL and wires two buttons: playAudio
 * resets the player and prepares it asynchronously, and playPause toggles it once it is prepared.
 * When a session becomes available, CastPlayer loads the queue at the local playback position. All
 * fields are lateinit, so onDestroy depends on onCreate having assigned every one of them.
 */
package com.telnolor.bravalor.activities

import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.common.images.WebImage
import com.telnolor.bravalor.R

class CastActivity : AppCompatActivity() {

    /**
     * The local player and the cast queue both use this URL, so both play the same track.
     */
    val audioUrl: String =
        "https://www.soundhelix.com/examples/mp3/SoundHelix-Song-2.mp3"

    private lateinit var castContext: CastContext
    private lateinit var mediaRouteButton: MediaRouteButton
    private lateinit var playAudio: Button
    lateinit var playPause: Button
    lateinit var loader: ProgressBar
    lateinit var mediaPlayer: MediaPlayer
    private lateinit var castStateListener: CastStateListener
    private lateinit var castPlayer: CastPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cast_layout)

        mediaPlayer = MediaPlayer()


        mediaRouteButton = findViewById(R.id.media_route_button)
        // This local shadows the field but holds the same object, and the cast-state lambda below
        // captures it.
        val mediaRouteButton = this.mediaRouteButton
        mediaRouteButton.showDialog()
        loader = findViewById(R.id.loader)
        playAudio = findViewById(R.id.playAudio)
        playPause = findViewById(R.id.playPause)


        CastButtonFactory.setUpMediaRouteButton(applicationContext, mediaRouteButton)
        castContext = CastContext.getSharedInstance(this)

        // This check only ever shows the button; hiding it is left to the listener for later state
        // changes.
        if (castContext.castState != CastState.NO_DEVICES_AVAILABLE) this.mediaRouteButton.visibility = VISIBLE
        // The listener is kept through also so that onDestroy can remove this same instance.
        castContext.addCastStateListener(CastStateListener { state ->
            if (state == CastState.NO_DEVICES_AVAILABLE) mediaRouteButton.visibility = GONE
            else {
                if (mediaRouteButton.visibility == GONE) this.mediaRouteButton.visibility = VISIBLE
            }

        }.also { castStateListener = it })

        val mediaMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK).apply {
            putString(MediaMetadata.KEY_TITLE, "Test Stream")
            putString(MediaMetadata.KEY_ALBUM_ARTIST, "Test Artist")
            addImage( WebImage(Uri.parse("https://images.example/cover.jpg?raw=true")))
        }

        // The same URL plays locally and on the receiver, which treats it as a buffered file.
        val mediaInfo = MediaInfo.Builder(audioUrl)
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType("audio")
            .setMetadata(mediaMetadata)
            .build()

        // The queue has a single item, which matches the startIndex of 0 passed when loading.
        val mediaItems = arrayOf(MediaQueueItem.Builder(mediaInfo).build())

        castPlayer = CastPlayer(castContext).apply {
            setSessionAvailabilityListener(object : CastPlayer.SessionAvailabilityListener {
                // The position is read in milliseconds, so local playback at 42 s starts the
                // receiver at 42000 ms. Nothing here pauses the local player.
                override fun onCastSessionAvailable() {
                    // Continue casting from the local player's current position
                    loadItems(
                        mediaItems,
                        /* startIndex= */ 0,
                        /* startPositionMs= */ mediaPlayer.currentPosition.toLong(),
                        Player.REPEAT_MODE_OFF
                    )
                }

                // Nothing resumes local playback when the session ends.
                override fun onCastSessionUnavailable() {
                }
            })
        }
        playPause.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // This toggle is reachable only after onPrepared has made the button visible.
                if (mediaPlayer.isPlaying) {
                    mediaPlayer.pause()
                } else if (!mediaPlayer.isPlaying) {
                    mediaPlayer.start()
                }
            }

        })

        playAudio.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                // The loader replaces the toggle until onPrepared reverses this.
                loader.visibility = VISIBLE
                playPause.visibility = GONE

                if (mediaPlayer.isPlaying) {
                    mediaPlayer.pause()
                    mediaPlayer.stop()
                }
                // reset returns the player to its idle state so setDataSource is accepted again on
                // a repeated tap.
                mediaPlayer.reset()
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
                // If setDataSource or prepareAsync throws, the trace is printed, the loader stays
                // visible and the toggle stays hidden.
                try {
                    mediaPlayer.setDataSource(audioUrl)
                    mediaPlayer.prepareAsync()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mediaPlayer.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                    override fun onCompletion(player: MediaPlayer?) {
                        // At completion the player is paused, so the next toggle tap calls start.
                        mediaPlayer.pause()
                    }

                })
                mediaPlayer.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                    // Playback begins as soon as preparation finishes, and the toggle is then
                    // revealed with the player already playing.
                    override fun onPrepared(player: MediaPlayer?) {
                        loader.visibility = GONE
                        mediaPlayer.start()
                        playPause.visibility = VISIBLE
                    }

                })
            }
        })
    }

    override fun onDestroy() {
        // The listeners are detached before the player is released, so no callback can run against
        // a released MediaPlayer.
        castContext.removeCastStateListener(castStateListener)
        castPlayer.setSessionAvailabilityListener(null)
        mediaPlayer.release()
        super.onDestroy()
    }
}
