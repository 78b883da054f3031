package com.bravalor.media

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.MediaItem
import androidx.media3.session.MediaBrowser
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.SessionToken
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bravalor.TestBackend
import com.bravalor.TestGraph
import com.bravalor.data.base.OperationResult
import com.bravalor.domain.episodes.GetEpisodeUseCase
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.service.audio.MediaItemTree
import com.bravalor.presenter.service.audio.MediaSessionCallBack
import com.bravalor.presenter.service.audio.PlayBackAudioState
import com.bravalor.presenter.service.audio.PlayBackService
import com.bravalor.presenter.service.audio.PlayerEvent
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.UIEvents
import com.bravalor.presenter.ui.listen.SleepTimerScreen
import com.bravalor.presenter.ui.listen.model.timerList
import com.bravalor.presenter.ui.listen.viewmodels.StickyPlayerViewModel
import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavActivity
import com.google.common.util.concurrent.ListenableFuture
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Playing the back-end stand-in's episodes through the playback service, the audio view model and the sleep timer. */
@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    /** Lets the main looper (and with it ExoPlayer's clock) run in small steps until [done]. */
    private fun until(ms: Long = 20_000, step: Long = 20, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            if (done()) return true
            Thread.sleep(5)
        }
        return done()
    }

    /** Like [until], but without moving the clock: no progress ticks, no playback. */
    private fun settle(done: () -> Boolean): Boolean {
        repeat(2_000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(5)
        }
        return done()
    }

    private fun advance(ms: Long) = repeat((ms / 20).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(5)
    }

    private fun <T> await(future: ListenableFuture<T>): T {
        assertTrue(until { future.isDone })
        return future.get()
    }

    private fun Any.field(name: String): Any? =
        PlayBackService::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)

    @Test
    fun theBrowseTreePlaysACategorysEpisodesWithSeekSkipAndSearch() {
        TestBackend.baseUrl
        val service = Robolectric.buildService(PlayBackService::class.java).create().get()
        val binder = service.onBind(Intent(MediaLibraryService.SERVICE_INTERFACE))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlayBackService::class.java), binder)
        val handler: AudioServiceHandler = service.audioServiceHandler
        val player = handler.exoPlayer

        // What the service does for an outside controller (Android Auto): categories, then their episodes.
        (service.field("playBackAudioState") as PlayBackAudioState).fetchCategories()
        assertTrue(until { MediaItemTree.getChildren("CT_1").isNotEmpty() && MediaItemTree.getChildren("CT_2").isNotEmpty() })

        val browser = await(MediaBrowser.Builder(app, SessionToken(app, ComponentName(app, PlayBackService::class.java))).buildAsync())
        assertEquals("root", await(browser.getLibraryRoot(null)).value!!.mediaId)
        val categories = await(browser.getChildren("root", 0, 20, null)).value!!
        assertEquals(setOf("CT_1", "CT_2", "CT_3", "CT_4"), categories.map { it.mediaId }.toSet())
        // Page by page, each category comes once.
        val pages = (0..1).flatMap { page -> await(browser.getChildren("root", page, 2, null)).value!!.map { it.mediaId } }
        assertEquals(categories.map { it.mediaId }, pages)
        // Cold Cases holds episodes 1-4; 3 and 4 are for paying tiers and stay out of the tree.
        val episodes = await(browser.getChildren("CT_1", 0, 20, null)).value!!
        assertEquals(setOf("1", "2"), episodes.map { it.mediaId }.toSet())
        assertTrue(episodes.all { it.mediaMetadata.isPlayable == true && it.mediaMetadata.albumTitle == "Cold Cases" })

        // One episode asked for: the whole category is queued, starting at that episode.
        browser.setMediaItem(MediaItem.Builder().setMediaId(episodes[0].mediaId).build())
        browser.prepare()
        browser.play()
        assertTrue(until { handler.isPlaying() })
        assertEquals(episodes.map { it.mediaId }, (0 until player.mediaItemCount).map { player.getMediaItemAt(it).mediaId })
        assertEquals(episodes[0].mediaId, player.currentMediaItem!!.mediaId)
        assertTrue(player.currentMediaItem!!.localConfiguration!!.uri.toString().startsWith(TestBackend.baseUrl.substringBefore("/api")))

        // Paused, and back at the first episode's start, before the keys below: these episodes are a few seconds
        // long and may have played on to the next one, and past 3 s the previous key starts the episode again.
        handler.pause()
        assertTrue(until { !player.isPlaying })
        assertFalse(handler.isPlaying())
        player.seekTo(0, 0)

        // Next and previous keys move within the category.
        val session = service.field("mediaLibrarySession") as MediaLibraryService.MediaLibrarySession
        val callback = service.field("mediaSessionCallBack") as MediaSessionCallBack
        fun press(key: Int) = assertTrue(
            callback.onMediaButtonEvent(
                session, session.connectedControllers.first(),
                Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, key))
            )
        )
        press(KeyEvent.KEYCODE_MEDIA_NEXT)
        assertTrue(settle { player.currentMediaItemIndex == 1 })
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS)
        assertTrue(settle { player.currentMediaItemIndex == 0 })

        // Seek to a position, to a fraction, and 15 s back (clamped at the start).
        assertTrue(until { handler.duration > 0 })
        runBlocking { handler.onPlayerEvent(PlayerEvent.SeekTo, defaultValue = 2_000) }
        assertEquals(2_000.0, player.currentPosition.toDouble(), 300.0)
        runBlocking { handler.onPlayerEvent(PlayerEvent.UpdateProgress(0.5f)) }
        assertEquals(handler.duration / 2.0, player.currentPosition.toDouble(), 300.0)
        runBlocking { handler.onPlayerEvent(PlayerEvent.Backward) }
        assertTrue(player.currentPosition < 300)

        // Play/pause from paused plays and returns.
        runBlocking { withTimeout(5_000) { handler.onPlayerEvent(PlayerEvent.PlayPause) } }
        assertTrue(player.playWhenReady)
        handler.pause()

        // Search: results come back through the session's search result.
        await(browser.search("Keeper", null))
        val found = await(browser.getSearchResult("Keeper", 0, 10, null)).value!!
        assertTrue("The Lighthouse Keeper" in found.map { it.mediaMetadata.title.toString() })
        browser.release()
    }

    @Test
    fun theAudioViewModelPlaysSeeksPausesAndTheSleepTimerStopsPlayback() {
        val graph = TestGraph()
        graph.logIn()
        val episode = (runBlocking { GetEpisodeUseCase(graph.episodes)("1", true) } as OperationResult.Success).data!!
        val scenario = ActivityScenario.launch(SubscriptionNavActivity::class.java)
        lateinit var audio: AudioViewModel
        lateinit var sticky: StickyPlayerViewModel
        lateinit var activity: SubscriptionNavActivity
        scenario.onActivity {
            activity = it
            audio = ViewModelProvider(it)[AudioViewModel::class.java]
            sticky = ViewModelProvider(it)[StickyPlayerViewModel::class.java]
        }
        val handler = audio.audioServiceHandler

        audio.play(episode, activity, cached = false)
        // Small clock steps while the episode loads, so that it is still playing at the seek below.
        assertTrue(until(step = 2) { handler.isPlaying() && handler.key == "1" && handler.duration > 0 })
        assertTrue(until(step = 2) { audio.episodeState.value.isPlaying && audio.episodeState.value.currentEpisode?.id == "1" })

        // The player's seek bar: a fraction of the episode; a seek while playing sends the position back.
        val state = TestBackend.server.state
        val progressKey = state.userByEmail(TestBackend.EMAIL)!!.id to 1
        audio.onUIEvents(UIEvents.SeekTo(0.5f))
        // Settled without moving the clock, so the episode doesn't play on to its end meanwhile.
        assertTrue(settle { Math.abs(handler.exoPlayer.currentPosition - handler.duration / 2) < 500 })
        assertTrue(settle { state.progress[progressKey]?.lastSecond == handler.duration / 2 / 1000 && audio.playBackStateJob!!.isCompleted })
        state.progress.remove(progressKey)

        // Pause and play again.
        audio.pause()
        assertTrue(until { !audio.episodeState.value.isPlaying })
        assertFalse(handler.isPlaying())
        // Pausing sends the position back to the back end.
        assertTrue(until { (state.progress[progressKey]?.lastSecond ?: 0) > 0 })
        audio.onUIEvents(UIEvents.Play)
        assertTrue(until { handler.exoPlayer.playWhenReady })

        // Sleep timer switched off before it runs out: playback goes on. (The stand-in's episodes are a few
        // seconds long and may end first, so "goes on" is read from playWhenReady, which only a pause clears.)
        audio.setTimer(1_000)
        audio.setTimer(-1)
        assertFalse(audio.episodeState.value.sleepTimerEnable)
        advance(1_500)
        assertTrue(handler.exoPlayer.playWhenReady)

        // A running sleep timer pauses playback when it runs out, not before.
        audio.setTimer(1_000)
        assertTrue(audio.episodeState.value.sleepTimerEnable)
        advance(500)
        assertFalse(audio.episodeState.value.timerFinished)
        assertTrue(handler.exoPlayer.playWhenReady)
        assertTrue(until { audio.episodeState.value.timerFinished })
        assertFalse(handler.exoPlayer.playWhenReady)
        assertTrue(until { !audio.episodeState.value.isPlaying })

        // The sleep timer screen's rows start the player's timer, and Clear stops it.
        scenario.onActivity { it.setContent { SleepTimerScreen(null, sticky, audio) } }
        advance(200)
        sticky.updateSleepTime(1)
        assertTrue(until { audio.episodeState.value.sleepTimerEnable && audio.episodeState.value.timerData == timerList[2] })
        sticky.clear()
        assertTrue(until { !audio.episodeState.value.sleepTimerEnable && audio.episodeState.value.timerData == timerList[0] })

        // Fade-out: the volume falls with the time left, and is back up once the timer has paused playback.
        audio.onUIEvents(UIEvents.Play)
        audio.setTimer(5_000, fadeOut = true)
        advance(2_000)
        assertTrue(handler.exoPlayer.volume < 0.05f)
        assertTrue(until { audio.episodeState.value.timerFinished })
        assertFalse(handler.exoPlayer.playWhenReady)
        assertEquals(1f, handler.exoPlayer.volume)

        // Stopping at the episode's end: the fade follows the episode's last two minutes (all of these short ones).
        val second = (runBlocking { GetEpisodeUseCase(graph.episodes)("2", true) } as OperationResult.Success).data!!
        audio.resetTimer()
        audio.setTimerData(timerList[1])
        audio.setTimer(0, fadeOut = true)
        audio.play(second, activity, cached = false)
        assertTrue(until(step = 2) { handler.isPlaying() && handler.key == "2" })
        assertTrue(until { handler.isPlaying() && handler.exoPlayer.volume < 0.5f })
        assertTrue(until { audio.episodeState.value.timerFinished })
        assertFalse(handler.exoPlayer.playWhenReady)
        assertEquals(1f, handler.exoPlayer.volume)
        scenario.close()
    }
}
