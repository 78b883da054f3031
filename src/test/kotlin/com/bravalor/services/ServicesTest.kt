/*
 * Exercises app services under Robolectric: deep-link handling, the episode download worker
 * started from the sticky player, NetworkConnectivityObserver, and the cast manager. The local
 * until() advances the main looper in 20 ms steps with short sleeps between them, so posted work
 * keeps running while a test waits. connect() makes the shadow ConnectivityManager report a
 * validated Internet network and then tells every registered callback about it. The download test
 * also resets process-wide WorkManager state before it enqueues anything.
 */
package com.bravalor.services

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Environment
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.mediarouter.media.MediaRouter
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import com.bravalor.TestGraph
import com.bravalor.base.ApplicationClass
import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.local.EpisodesLocalDataSourceImp
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.di.AppModule
import com.bravalor.di.ServiceModule
import com.bravalor.domain.episodes.GetEpisodeUseCase
import com.bravalor.domain.episodes.GetSupportedVideoResolutionsUseCase
import com.bravalor.presenter.service.cast.CastMediaInfo
import com.bravalor.presenter.service.cast.CastMediaState
import com.bravalor.presenter.service.deeplink.DeepLinkContent
import com.bravalor.presenter.ui.listen.viewmodels.StickyPlayerViewModel
import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavActivity
import com.bravalor.presenter.utils.network.ConnectivityObserver.NetworkStatus
import com.bravalor.presenter.utils.network.NetworkConnectivityObserver
import com.bravalor.utilities.AppState
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.lanlenor.couchbasewrapper.database.CouchbaseDatabase
import java.io.File
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs

/** Deep links, the episode download worker, the connectivity observer and casting. */
@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * Returns false on timeout instead of throwing, so callers wrap it in assertTrue. The limit is
     * measured in wall-clock time: each round moves the looper's clock 20 ms but costs only the
     * work done plus a 5 ms sleep. The final check after the loop catches a condition that became
     * true during the last sleep.
     */
    private fun until(ms: Long = 20_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return true
            Thread.sleep(5)
        }
        return done()
    }

    /**
     * Casts to Success, so a failure result throws ClassCastException; it is used only where
     * success is expected.
     */
    private fun <T> OperationResult<T>.data(): T = (this as OperationResult.Success<T>).data

    /** The host's part: an Internet connection, announced as a device announces it. */
    private fun connect(kbps: Int = 0) {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        // Relies on the shadow manager already having an active network.
        val network = manager.activeNetwork!!
        shadowOf(manager).setNetworkCapabilities(
            network, ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                // The default is 0; the connectivity test passes 5_000 and reads it back as the
                // observer's bitrate.
                shadowOf(it).setLinkDownstreamBandwidthKbps(kbps)
            }
        )
        // Setting capabilities alone notifies no one, so onAvailable is called on each registered
        // callback.
        shadowOf(manager).networkCallbacks.forEach { it.onAvailable(network) }
    }

    @Test
    fun deepLinksOpenEpisodesCategoriesAndCommentsAndSendTheRestToTheBrowser() {
        val appState: AppState = (app as ApplicationClass).appState
        val deepLink = AppModule.appDeepLinkHandler(appState)
        fun open(path: String) = deepLink.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://podcast.example$path")), app)
        fun event() = deepLink.state().value.event

        // UTM query parameters are logged to analytics as a utm_params event, and a missing one,
        // utm_medium here, is logged as an empty string.
        open("/listen/episodes/42?utm_source=mail&utm_campaign=spring")
        assertEquals(EpisodeModel.MediaType.AUDIO, (event() as DeepLinkContent.ListenEpisode).type)
        assertEquals("42", (event() as DeepLinkContent.ListenEpisode).contentId)
        val utm = Firebase.analytics.events.last { it.name == "utm_params" }.params!!
        assertEquals("mail", utm.getString("utm_source"))
        assertEquals("spring", utm.getString("utm_campaign"))
        assertEquals("", utm.getString("utm_medium"))

        open("/watch/episodes/7")
        // time is copied from the event itself, so this equality checks the type and id without
        // fixing a timestamp.
        assertEquals(DeepLinkContent.ListenEpisode(EpisodeModel.MediaType.VIDEO, "7", (event() as DeepLinkContent.ListenEpisode).time), event())
        open("/listen/3")
        assertEquals(DeepLinkContent.ListenByCategory("3"), event())
        open("/watch/4")
        assertEquals(DeepLinkContent.WatchByCategory("4"), event())

        open("/listen/episodes/42/comments/99?episode_id=42&reply_id=5")
        // A comment link does not replace the deep-link event; it arrives through AppState's last
        // emitted UI state, and the event stays the earlier WatchByCategory("4").
        assertTrue(until { AppState.lastEmittedAppUiState?.individualComment != null })
        val comment = AppState.lastEmittedAppUiState!!.individualComment!!
        assertEquals(listOf("42", "99", "5", null), listOf(comment.episodeId, comment.commentId, comment.replyId, comment.commentReactId))
        assertEquals(DeepLinkContent.WatchByCategory("4"), event())

        // Unsupported links go to an installed browser; the click-tracking link is followed in a WebView instead.
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.mozilla.firefox"; name = "Browser" } }
        // The resolve info is registered for this exact intent, so the package manager finds an
        // activity to handle it.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://podcast.example/about/team")), browser)
        open("/about/team")
        val started = shadowOf(app).nextStartedActivity
        // The link is sent explicitly to the resolved package.
        assertEquals("org.mozilla.firefox", started.`package`)
        assertEquals("https://podcast.example/about/team", started.dataString)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://podcast.example/Is/click?upn=abc")), browser)
        open("/Is/click?upn=abc")
        // The click-tracking path starts no activity and leaves the event unchanged.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(DeepLinkContent.WatchByCategory("4"), event())
    }

    @Test
    fun theDownloadWorkerStoresAnEpisodesMediaAndMarksAFailedDownload() {
        val graph = TestGraph()
        graph.logIn()
        connect()
        // The host's part: this is the app's main process, and WorkManager starts afresh with this app's configuration.
        app.applicationInfo.processName = app.packageName
        ShadowApplication.setProcessName(app.packageName)
        listOf("sDefaultInstance", "sDelegatedInstance").forEach {
            WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
        val podcasts = app.getExternalFilesDir(Environment.DIRECTORY_PODCASTS)!!
        // StatFs queries on the podcasts directory report 10_000 total, free and available blocks.
        ShadowStatFs.registerStats(podcasts, 10_000, 10_000, 10_000)
        val episode = GetEpisodeUseCase(graph.episodes).let { runBlocking { it("1", true) } }.data()!!
        val scenario = ActivityScenario.launch(SubscriptionNavActivity::class.java)
        lateinit var sticky: StickyPlayerViewModel
        scenario.onActivity { sticky = ViewModelProvider(it)[StickyPlayerViewModel::class.java] }
        // A fresh read of the store's file (read again if it caught the app mid-write).
        fun stored(id: String): EpisodeModel? = runCatching {
            runBlocking { EpisodesLocalDataSourceImp(CouchbaseDatabase(app, "episodes_db")).getEpisode(id) }.data()
        }.getOrNull()

        val started = CopyOnWriteArrayList<EpisodeModel>()
        // The callback receives the enqueued episode, and the stored record must later carry the
        // same workId.
        sticky.download(episode) { started += it }
        assertTrue(until { started.isNotEmpty() })
        assertTrue(until { stored("1")?.run { downloadState == EpisodeModel.DownloadState.Finished && workId == started.first().workId } == true })
        // Audio is saved as <id>.mp3 in the podcasts directory.
        val file = File(podcasts, "1.mp3")
        assertEquals("RIFF", file.readBytes().copyOfRange(0, 4).decodeToString())

        // Media the back end doesn't have: the download fails and the episode is reset to not downloaded, in the
        // store and in the player that follows the work.
        val origin = Uri.parse(episode.url).let { "${it.scheme}://${it.authority}" }
        val missing = episode.copy(id = "2", url = "$origin/media/audio/episode/999.wav")
        // setEpisode makes the sticky player track this episode, so its downloadState reflects the
        // failed work.
        sticky.setEpisode(missing)
        sticky.download(missing) {}
        assertTrue(until { stored("2")?.run { downloadState == EpisodeModel.DownloadState.Idle && workId == null } == true })
        assertTrue(until { sticky.state.value.downloadState == EpisodeModel.DownloadState.Idle })
        assertFalse(File(podcasts, "2.mp3").exists())
        scenario.close()
    }

    @Test
    fun theConnectivityObserverFollowsTheDefaultNetwork() {
        val observer = NetworkConnectivityObserver(app)
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val network = manager.activeNetwork!!
        connect(kbps = 5_000)
        // connectionStatus and bitrate are read from the current capabilities, with nothing
        // collected yet.
        assertEquals(NetworkStatus.Available, observer.connectionStatus)
        assertEquals(5_000, observer.bitrate)

        val seen = CopyOnWriteArrayList<NetworkStatus>()
        val scope = CoroutineScope(Dispatchers.Unconfined)
        // Starting UNDISPATCHED on Unconfined registers the observer's callback before the copy
        // below is taken.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { observer.observe().collect { seen += it } }
        // A copy, so the list stays fixed while callbacks register or unregister.
        val callbacks = shadowOf(manager).networkCallbacks.toList()
        callbacks.forEach { it.onAvailable(network) }
        // Two onAvailable calls produce a single Available in seen, because a repeated status is
        // not emitted again.
        callbacks.forEach { it.onAvailable(network) }
        callbacks.forEach { it.onLosing(network, 1_000) }
        callbacks.forEach { it.onLost(network) }
        callbacks.forEach { it.onUnavailable() }
        assertTrue(until { seen.size >= 4 })
        assertEquals(listOf(NetworkStatus.Available, NetworkStatus.Losing, NetworkStatus.Lost, NetworkStatus.Unavailable), seen)

        scope.cancel()
        // Cancelling the collector unregisters exactly one callback, the one that observe() added.
        assertEquals(callbacks.size - 1, shadowOf(manager).networkCallbacks.size)
        // Capabilities without Internet make connectionStatus Unavailable.
        shadowOf(manager).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance())
        assertEquals(NetworkStatus.Unavailable, observer.connectionStatus)
    }

    @Test
    fun anEpisodeIsCastToTheDeviceAndControlledThere() {
        val graph = TestGraph()
        graph.logIn()
        val episode = GetEpisodeUseCase(graph.episodes).let { runBlocking { it("7", true) } }.data()!!
        val cast = ServiceModule.provideCastManager(app, GetSupportedVideoResolutionsUseCase(graph.episodes))
        assertTrue(cast.castAvailable())

        val tv = CastContext.addDevice("Living room TV")
        // Adding a device is enough for a session to connect.
        assertTrue(until { cast.castSessionState.value == CastState.CONNECTED })
        assertEquals("Living room TV", cast.deviceName)

        cast.loadMediaFor(CastMediaInfo("7", episode.name, episode.url, episode.artworkUri, 6_000, 0, isEpisode = true))
        assertTrue(until { cast.mediaState.value is CastMediaState.Playing })
        val client = CastContext.getSharedInstance(app).sessionManager.currentCastSession!!.remoteMediaClient!!
        assertEquals("7", client.mediaInfo!!.contentId)
        // The video is loaded as an HLS playlist at 144p for episode 7.
        assertTrue(client.mediaInfo!!.contentUrl!!.contains("/media/video/episode/7/144p.m3u8"))

        cast.togglePlay()
        assertTrue(until { cast.mediaState.value is CastMediaState.Paused })
        cast.seekToPosition(0.5f)
        // seekToPosition takes a fraction of the stream, so 0.5 must land at half the duration,
        // within 500 ms.
        assertEquals(client.streamDuration / 2.0, client.approximateStreamPosition.toDouble(), 500.0)
        cast.togglePlay()
        assertTrue(until { cast.mediaState.value is CastMediaState.Playing })

        CastContext.removeDevice(tv)
        assertTrue(until { cast.castSessionState.value == CastState.NOT_CONNECTED })
        // Once the device is gone, the media state is Idle with reason finished and deviceName
        // falls back to "...".
        assertEquals(CastMediaState.Idle(false, com.google.android.gms.cast.MediaStatus.IDLE_REASON_FINISHED), cast.mediaState.value)
        assertEquals("...", cast.deviceName)

        // The route controller dialog's "Stop casting" unselects the device's route: the session ends.
        CastContext.addDevice("Kitchen")
        assertTrue(until { cast.castSessionState.value == CastState.CONNECTED })
        MediaRouter.getInstance(app).unselect(MediaRouter.UNSELECT_REASON_STOPPED)
        assertTrue(until { cast.castSessionState.value == CastState.NOT_CONNECTED })
    }
}
