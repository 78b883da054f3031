/*
 * Runs a Media3 library service that owns a MediaLibrarySession around the injected handler's
 * ExoPlayer and a PlayBackAudioState built on that session. onCreate builds the session first,
 * then the audio state, then sets isInitialized and starts a polling coroutine; onGetSession
 * refuses controllers until that flag is set. Every five seconds, and whenever the session
 * callback invokes the lambda it was given, it reports Android Auto connection to AppState and
 * loads categories when another package is connected and the media tree has no root. onDestroy
 * clears the flag so the poll loop ends, then releases everything. Failures in creation,
 * notification updates and foreground start are sent to Crashlytics instead of being thrown.
 */
package com.bravalor.presenter.service.audio

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.bundleOf
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bravalor.domain.episodes.GetCategoriesUseCase
import com.bravalor.domain.episodes.GetEpisodeUseCase
import com.bravalor.domain.episodes.GetEpisodesUseCase
import com.bravalor.presenter.HomeActivity
import com.bravalor.presenter.R
import com.bravalor.utilities.AppState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
open class PlayBackService : Hilt_PlayBackService() {
    /**
     * Values for the fallback notification posted when the system refuses a foreground start;
     * NOTIFICATION_ID is the id passed to startForeground.
     */
    companion object {
        private const val NOTIFICATION_CHANNEL_ID = "sword_and_scale"
        private const val NOTIFICATION_CHANNEL_NAME = "SWORD & SCALE"
        private const val NOTIFICATION_ID = 321
    }

    @Inject
    lateinit var audioServiceHandler: AudioServiceHandler

    @Inject
    lateinit var appState: AppState

    @Inject
    lateinit var getCategoriesUseCase: GetCategoriesUseCase

    @Inject
    lateinit var getEpisodesUseCase: GetEpisodesUseCase

    @Inject
    lateinit var getEpisodeUseCase: GetEpisodeUseCase

    /**
     * Null before onCreate builds it and after onDestroy releases it; both controller checks
     * return early while it is null.
     */
    private var mediaLibrarySession: MediaLibrarySession? = null
    private var mediaSessionCallBack: MediaSessionCallBack? = null
    private var playBackAudioState: PlayBackAudioState? = null
    /**
     * Handle for the polling loop; a new loop is launched only when this is null or cancelled, so
     * repeated calls do not stack loops.
     */
    private var askForMedialControllersJob: Job? = null
    /**
     * The polling loop and AppState updates run here, off the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Set only after both the session and the audio state exist; it gates onGetSession and each
     * poll iteration.
     */
    private var isInitialized = false

    /**
     * Builds a new PendingIntent on each access; it opens HomeActivity and serves as both the
     * session activity and the fallback notification's tap target.
     */
    open val singleTopActivity
        get() = PendingIntent.getActivity(
            this, 0, Intent(this, HomeActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

    /**
     * Open so a subclass can supply a different callback; the lambda reruns the same controller
     * checks as the poll, and the instance is kept in mediaSessionCallBack.
     */
    protected open fun createLibrarySessionCallback(): MediaLibrarySession.Callback {
        return MediaSessionCallBack(
            {
                anyAndroidController()
                fetchDataIfExternalController()
            },
            audioServiceHandler,
            getEpisodesUseCase,
            applicationContext ,
        ).apply {
            mediaSessionCallBack = this
        }
    }

    /**
     * Order matters: PlayBackAudioState takes mediaLibrarySession!!, so the session must be built
     * first; any exception stops the service and is reported rather than crashing it.
     */
    override fun onCreate() {
        try {
            super.onCreate()

            // This listener handles the case where the system refuses to start the service in the
            // foreground.
            setListener(MediaSessionServiceListener())

            initializeSessionAndPlayer()

            playBackAudioState = run {
                PlayBackAudioState(
                    audioServiceHandler = audioServiceHandler,
                    mediaLibrarySession = mediaLibrarySession!!,
                    getCategoriesUseCase = getCategoriesUseCase,
                    getEpisodesUseCase = getEpisodesUseCase,
                ).also {
                    it.initializeAudioFocus(this)
                    it.manageAudioState()
                }
            }

            // Set after the audio state exists, so onGetSession and the poll loop never see a
            // half-built service.
            isInitialized = true

            askForMediaControllersTask()
        } catch (e: Exception) {
            stopSelf()
            pushNonFatalToFirebase(e)
        }
    }

    /**
     * Returning null rejects the controller's connection; this also happens if onCreate failed and
     * the flag never became true.
     */
    override fun onGetSession(
        controllerInfo: MediaSession.ControllerInfo
    ): MediaLibrarySession? {
        if (!isInitialized) {
            pushNonFatalToFirebase(IllegalStateException("onGetSession called before service initialization completed"))
            return null
        }

        return mediaLibrarySession
    }

    /**
     * Removing the app's task stops the service, which stops playback through onDestroy.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        stopSelf()
    }

    /**
     * The flag is cleared first so the poll loop exits at its next check; the player is stopped
     * before the session is released.
     */
    override fun onDestroy() {
        isInitialized = false
        removeMediaNotification()
        mediaLibrarySession?.run {
            player.stop()
            release()
            mediaLibrarySession = null
        }
        askForMedialControllersJob?.cancel()
        askForMedialControllersJob = null
        playBackAudioState?.onDestroy()
        playBackAudioState = null
        mediaSessionCallBack = null
        clearListener()
        super.onDestroy()
    }

    /**
     * Errors raised while the base class posts or promotes the media notification are reported
     * instead of crashing the service.
     */
    override fun onUpdateNotification(session: MediaSession, startInForegroundRequired: Boolean) {
        try {
            super.onUpdateNotification(session, startInForegroundRequired)
        } catch (e: Exception) {
            pushNonFatalToFirebase(e)
        }
    }

    /**
     * Session extras ask system media UIs to keep the previous and next button slots reserved even
     * when those commands are unavailable.
     */
    private fun initializeSessionAndPlayer() {
        mediaLibrarySession =
            MediaLibrarySession.Builder(this, audioServiceHandler.exoPlayer, createLibrarySessionCallback())
            .run {
                singleTopActivity?.let(::setSessionActivity)
                build()
            }.apply {
                setSessionExtras(
                    bundleOf(
                        "android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_PREVIOUS" to true,
                        "android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT" to true,
                    )
                )
            }

        playBackAudioState?.isSessionReleased = false
    }

    private fun askForMediaControllersTask() {
        if (askForMedialControllersJob == null || askForMedialControllersJob?.isCancelled == true) {
            askForMedialControllersJob = scope.launch {
                // Poll the connected controllers every five seconds while the service is alive
                while (isInitialized) {
                    // The delay comes first, so the first check runs five seconds after start; the
                    // second flag check covers onDestroy during the delay.
                    delay(5.seconds)
                    if (isInitialized) {
                        anyAndroidController()
                        fetchDataIfExternalController()
                    }
                }
            }
        }
    }

    /**
     * Returns without updating when the session is null; otherwise it sends false once no Android
     * Auto controller remains, so AppState clears on disconnect.
     */
    private fun anyAndroidController() {
        val isConnectedViaAndroidAuto = mediaLibrarySession?.connectedControllers?.any {
            it.isAndroidAutoController()
        } ?: return
        scope.launch {
            appState.setAndroidAutoConnected(isConnectedViaAndroidAuto)
        }
    }

    /**
     * takeIf turns a false result into an early return, so past this point the value is true;
     * categories are fetched only while MediaItemTree has no root, so a poll after the root is
     * loaded fetches nothing.
     */
    private fun fetchDataIfExternalController() {
        val externalControllerConnected = mediaLibrarySession?.connectedControllers?.any {
            it.packageName != applicationContext.packageName
        }?.takeIf {
            it
        } ?: return

        if (externalControllerConnected && MediaItemTree.getRootItem() == null) {
            playBackAudioState?.fetchCategories()
        }
    }

    /**
     * Creating a channel whose id already exists does not duplicate it, so this can run on every
     * fallback.
     */
    private fun NotificationManagerCompat.ensureNotificationChannel() {
        createNotificationChannel(
            NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                NOTIFICATION_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT
            )
        )
    }

    /**
     * Matches by the package name that Android Auto connects with.
     */
    private fun MediaSession.ControllerInfo.isAndroidAutoController(): Boolean {
        return packageName == "com.google.android.projection.gearhead"
    }

    /**
     * Leaves the foreground state, removes its notification, and cancels every notification this
     * app has posted.
     */
    private fun removeMediaNotification() {
        stopForeground(STOP_FOREGROUND_REMOVE)
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
    }

    /**
     * Tags each report with the SDK level and device model; a failure inside Crashlytics is only
     * printed, so reporting never throws.
     */
    private fun pushNonFatalToFirebase(e: Exception) {
        try {
            FirebaseCrashlytics.getInstance().apply {
                setCustomKey("sdk", android.os.Build.VERSION.SDK_INT.toString())
                setCustomKey("model", android.os.Build.MODEL)
                recordException(e)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Media3 calls this when it cannot start the service in the foreground, such as a start from
     * the background.
     */
    private inner class MediaSessionServiceListener: MediaSessionService.Listener {
        override fun onForegroundServiceStartNotAllowedException() {
            try {
                // Below API 33 posting notifications needs no runtime permission, so the check
                // passes there.
                val permissionPostNotificationsGranted = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                        checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED

                // Without permission the explanatory notification could not be shown, so the
                // service simply stops.
                if (!permissionPostNotificationsGranted) {
                    stopSelf()
                    return
                }

                val notificationManager = NotificationManagerCompat.from(this@PlayBackService).apply {
                    ensureNotificationChannel()
                }
                val builder = NotificationCompat.Builder(
                    this@PlayBackService,
                    NOTIFICATION_CHANNEL_ID
                ).setSmallIcon(
                    R.mipmap.ic_launcher_sword_foreground
                ).setContentTitle(
                    "Playback cannot be resumed"
                ).setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText("Press on the play button on the media notification if it is still present, otherwise please open the app to start the playback and re-connect the session to the controller")
                ).setPriority(
                    NotificationCompat.PRIORITY_DEFAULT
                ).setCategory(
                    NotificationCompat.CATEGORY_SERVICE
                ).setAutoCancel(true)

                // Tapping the notification opens HomeActivity so the user can restart playback.
                singleTopActivity?.run { builder.setContentIntent(this) }

                val notification = builder.build()

                try {
                    // If promotion with this notification also fails, the service stops and the
                    // error is reported.
                    startForeground(NOTIFICATION_ID, notification)
                } catch (e: Exception) {
                    stopSelf()
                    pushNonFatalToFirebase(e)
                }

            } catch (e: Exception) {
                stopSelf()
                pushNonFatalToFirebase(e)
            }
        }
    }
}
