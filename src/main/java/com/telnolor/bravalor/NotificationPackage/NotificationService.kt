/*
 * Runs an ExoPlayer instance inside a media browser service and passes its playback events on to
 * the home activity, which it reaches through StaticClass. onCreate builds the player, and
 * setUpListeners then publishes it and this service to SwordNScale and StaticClass. After that,
 * the activity drives playback through setDataSourceAndPrepare, pausePlayer and resumePlayer.
 * State changes feed back into the activity's buffering, completion and icon handling.
 * onStartCommand shows or removes the foreground notification, and stopPlayer, reached from task
 * removal or destruction, takes down the notification, the shared service reference and the wake
 * lock.
 */
package com.telnolor.bravalor.NotificationPackage

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.PowerManager
import android.support.v4.media.MediaBrowserCompat
import android.util.Log

import androidx.media.MediaBrowserServiceCompat

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.telnolor.bravalor.SwordNScale
import com.telnolor.bravalor.utilities.StaticClass

/**
 * Acts as its own Player.EventListener, so the player's callbacks arrive directly in the overrides
 * below.
 */
class NotificationService:MediaBrowserServiceCompat(),Player.EventListener{

    private lateinit var exoPlayer: SimpleExoPlayer
    /**
     * Nothing in this class assigns it; if it is still unset when stopPlayer runs, release throws
     * and the catch there absorbs it.
     */
    lateinit var wakeLock: PowerManager.WakeLock

    var playing = 0

    /**
     * On any playback error, wakes the screen when the activity reports screenOffValue 1, logs
     * event 26 and asks the activity to prepare the player again.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        if (StaticClass.getHomeActivityContext() != null) {
            if (StaticClass.getHomeActivityContext().screenOffValue == 1) {
                StaticClass.getHomeActivityContext().wakeScreen()
            }
            StaticClass.getHomeActivityContext().sendLogEvent(26)
            StaticClass.getHomeActivityContext().rePrepareExoPlayer()
        }
    }

    /**
     * Every branch needs the activity, so nothing happens while StaticClass holds no home
     * activity.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

        if(StaticClass.getHomeActivityContext() != null) {
            if (playbackState == Player.STATE_BUFFERING){
                StaticClass.getHomeActivityContext().bufferring()
            }
            if (StaticClass.getHomeActivityContext().podcastPrepared == 0) {
                // first ready state after preparing: hold playback and hand the player to the activity
                if(playWhenReady && playbackState == Player.STATE_READY){
                    // Pausing here fires this callback again with (false, READY); podcastPrepared
                    // is still 0 at that point, so the inner check fails and the hold is not
                    // repeated.
                    exoPlayer.playWhenReady = false
                    StaticClass.getHomeActivityContext().podcastprepared(exoPlayer)
                }
            }else{
                // Once the podcast is prepared, the end of the media hands control to the
                // activity's completion handling.
                if(playbackState == Player.STATE_ENDED) {
                    StaticClass.getHomeActivityContext().handleCompletion()
                }else{
                    // Only a paused, ready player is checked against AudioManager; if no music
                    // stream is active, the icons are left as they are.
                    if(playbackState == Player.STATE_READY && !playWhenReady) {
                        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                        if(audioManager.isMusicActive) {
                            if(StaticClass.getHomeActivityContext() != null) {
                                val playerState: Int = StaticClass.getHomeActivityContext().returnIconState()
                                // This branch is only entered with playWhenReady false, so icon
                                // state 0 leads to manageIcons(1).
                                if(playerState == 0){
                                    if(!playWhenReady){
                                        StaticClass.getHomeActivityContext().manageIcons(1)
                                    }else{
                                        StaticClass.getHomeActivityContext().manageIcons(0)
                                    }
                                }else if(playerState == 1){
                                    StaticClass.getHomeActivityContext().manageIcons(1)
                                }

                            }
                        }
                    }else{
                        // Example: resuming gives (true, READY) and selects icon 0, while
                        // buffering after a pause gives (false, BUFFERING) and selects icon 1.
                        if(playbackState == Player.STATE_READY && playWhenReady) {
                            StaticClass.getHomeActivityContext().manageIcons(0)
                        }else if(playbackState == Player.STATE_BUFFERING && !playWhenReady) {
                            StaticClass.getHomeActivityContext().manageIcons(1)
                        }
                    }
                }
            }
        }
    }

    /**
     * This override and the ones after it are left empty; only errors and state changes are acted
     * on.
     */
    override fun onTimelineChanged(
        timeline: Timeline,
        manifest: Any?,
        reason: Int
    ) {

    }

    override fun onTracksChanged(
        trackGroups: TrackGroupArray,
        trackSelections: TrackSelectionArray
    ) {

    }

    override fun onLoadingChanged(isLoading: Boolean) {

    }

    override fun onRepeatModeChanged(repeatMode: Int) {

    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {

    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {

    }

    override fun onSeekProcessed() {

    }

    override fun onPositionDiscontinuity(reason: Int) {

    }

    /**
     * The player has to exist before setUpListeners runs, because exoPlayer is lateinit and is
     * read there.
     */
    override fun onCreate() {
        super.onCreate()
        val trackSelector = DefaultTrackSelector()
        val renderersFactory = DefaultRenderersFactory(baseContext)
        val loadControl = DefaultLoadControl()
        exoPlayer = ExoPlayerFactory.newSimpleInstance(baseContext,
            renderersFactory,
            trackSelector,
            loadControl
        )
        setUpListeners()
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        // The non-null assertion throws if the intent is null; returning START_NOT_STICKY keeps
        // the system from restarting the service with a null intent after it is killed.
        if(intent!!.action == "stopForeground"){
            this.stopSelf()
            stopForeground(true)
            if(StaticClass.getNotificationManager() != null){
                StaticClass.getNotificationManager().cancel(NOTIFICATION_ID_BIG_CONTENT)
                StaticClass.getNotificationManager().cancelAll()
            }
        }else{
            // Foreground mode starts only if a notification has already been stored in
            // StaticClass.
            if(StaticClass.getNotification() != null) {
                startForeground(NOTIFICATION_ID_BIG_CONTENT, StaticClass.getNotification())
            }
        }
        return START_NOT_STICKY
    }

    /**
     * Asks the activity to pause first, then stops the service, drops the notification and clears
     * the shared reference.
     */
    private fun stopPlayer(){
        if(StaticClass.getHomeActivityContext() != null) {
            StaticClass.getHomeActivityContext().pausePlayerOnExit()
        }
        this.stopSelf()
        stopForeground(true)
        if(StaticClass.getNotificationManager() != null){
            StaticClass.getNotificationManager().cancel(NOTIFICATION_ID_BIG_CONTENT)
            StaticClass.getNotificationManager().cancelAll()
        }
        // Cleared so that later StaticClass lookups no longer return this stopped service.
        StaticClass.setNotificationService(null)
        if(StaticClass.getHomeActivityContext() != null){
            // Lets the activity rebuild its session once this service has gone away.
            StaticClass.getHomeActivityContext().reinitiateSession()
        }
        try {
            wakeLock.release()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Swiping the app out of recents stops playback and the service.
        stopPlayer()
    }

    /**
     * Returning null here, together with the null root below, leaves no binding or media browsing
     * available to clients.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot? {
        return null
    }

    override fun onLoadChildren(
        parentId: String,
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {

    }

    /**
     * Only action 1 leaves foreground mode; passing false keeps the notification visible.
     */
    fun setForegroundFalse(action:Int){
        if(action == 1){
            stopForeground(false)
        }
    }

    /**
     * Registers the listener before publishing the player, so events from calls made through the
     * shared instance reach this service.
     */
    private fun setUpListeners(){
        exoPlayer.addListener(this)
        SwordNScale.getInstance().setMediaPlayerInstanceFromService(exoPlayer)
        StaticClass.setNotificationService(this)
    }

    fun isNetworkAvailable():Boolean{
        // Reads connectivity through the app context that SwordNScale holds, not through the
        // service's own context.
        val connectivityManager:ConnectivityManager = SwordNScale.getCurrentContext().getSystemService(Context.
            CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected
    }

    fun returnMediaPlayerInstanceToActivity():SimpleExoPlayer{
        return exoPlayer
    }

    fun resetMediaPlayerInstance(){
        Log.v(" test "," reset player instance called ")
    }

    fun pausePlayer(){
        if(StaticClass.getHomeActivityContext() != null){
            // When the activity exists, the change is posted to its UI thread; otherwise it runs
            // on the caller's thread.
            StaticClass.getHomeActivityContext().runOnUiThread(object :Runnable{
                override fun run() {
                    exoPlayer.playWhenReady = false
                }
            })
        }else {
            exoPlayer.playWhenReady = false
        }
    }

    fun resumePlayer(){
        if(StaticClass.getHomeActivityContext() != null){
            // Same threading rule as pausePlayer.
            StaticClass.getHomeActivityContext().runOnUiThread(object : Runnable{
                override fun run() {
                    exoPlayer.playWhenReady = true
                }
            })
        }else {
            exoPlayer.playWhenReady = true
        }
    }

    fun setDataSourceAndPrepare(dataSource:String,samplePodcast:Int){
        try{
            val audioUri = Uri.parse(dataSource)
            val mediaSource = extractMediaSourceFromUri(audioUri)
            // The true flag lets the player manage audio focus for media playback.
            exoPlayer.setAudioAttributes(AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.CONTENT_TYPE_MUSIC)
                .build(), true)
            // Playback pauses when audio becomes noisy, for example when headphones are unplugged.
            exoPlayer.setHandleAudioBecomingNoisy(true)
            exoPlayer.prepare(mediaSource)
            // Asks for playback at once, but while podcastPrepared is 0 the first (true, READY)
            // event pauses it again and hands the player to the activity.
            exoPlayer.playWhenReady = true
        }catch (e:Exception){
            e.printStackTrace()
            if(StaticClass.getHomeActivityContext() != null) {
                // A parse or prepare failure is retried through the activity; if no activity
                // exists, the failure is only printed.
                StaticClass.getHomeActivityContext().rePrepareExoPlayer()
            }
        }
    }

    private fun extractMediaSourceFromUri(uri: Uri): MediaSource {
        // The default data source factory reads network and local URIs and uses "Exo" as the user
        // agent base.
        val dataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(this, "Exo"))
        return ExtractorMediaSource.Factory(dataSourceFactory)
            .setExtractorsFactory(DefaultExtractorsFactory()).
                    createMediaSource(uri)
    }

    override fun onDestroy() {
        if(StaticClass.getHomeActivityContext() != null){
            StaticClass.getHomeActivityContext().sendLogEvent(55)
        }

        // stopPlayer runs only if an activity exists, the user is not logged out and no premium
        // episode is in the player; otherwise the service is destroyed without that cleanup.
        if(StaticClass.getHomeActivityContext() != null){
            if(StaticClass.getHomeActivityContext().loggedOut != 1){
                if(StaticClass.getHomeActivityContext().premiumEpisodeInPlayer != 1){
                    stopPlayer()
                }
            }
        }
        super.onDestroy()
    }

}
