package com.bravalor

import android.os.Environment
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import com.bravalor.data.datasource.authentication.local.DeviceTest
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.HomeActivity
import com.bravalor.presenter.R
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.ui.home.stickyPlayerStore
import com.bravalor.utilities.MultipleAccountsAlertManager
import java.io.File
import java.net.URI
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Jobs tried from the home screen as a user does them, by taps. The screens' clock is stepped by the
 * tests, so a running animation (a card's playing one) doesn't hold them up.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTapsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val graph = TestGraph()
    private var scenario: ActivityScenario<HomeActivity>? = null

    /** Each job starts on a device where no episode was left in the player and nobody is logged in. */
    @Before
    fun setUp() {
        compose.mainClock.autoAdvance = false
        runBlocking { graph.context.stickyPlayerStore.edit { it.clear() } }
        runBlocking { graph.local.deleteUser() }
    }

    @After
    fun tearDown() {
        scenario?.let(::close)
    }

    private fun home(): ActivityScenario<HomeActivity> {
        bindPlayBackService()
        connect()
        return ActivityScenario.launch(HomeActivity::class.java).also { scenario = it; connect() }
    }

    /** Steps the screens' clock until done holds, for up to twenty seconds. */
    private fun settles(done: () -> Boolean): Boolean {
        repeat(400) {
            compose.mainClock.advanceTimeBy(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    private fun shows(text: String) = settles { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun tap(text: String) {
        assertTrue(text, shows(text))
        compose.onNodeWithText(text).performClick()
    }

    private fun tapIcon(description: String) {
        assertTrue(description, settles { compose.onAllNodes(hasContentDescription(description)).fetchSemanticsNodes().isNotEmpty() })
        compose.onNodeWithContentDescription(description).performClick()
    }

    /** Scrolls the screen's list down until the text shows. */
    private fun scrollTo(text: String): Boolean {
        val list = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))[0]
        return settles {
            val shown = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
            if (!shown) list.performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, 300f) }
            shown
        }
    }

    /** The round play button of the card that shows the episode's name (tapped through its click action, as it may sit under the bottom bar). */
    private fun playButtonOf(name: String): SemanticsNodeInteraction = compose.onNode(
        hasAnySibling(hasText(name)) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button), useUnmergedTree = true
    )

    private fun miniPlayerShown() = settles {
        compose.onAllNodes(hasContentDescription("icon"), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }

    /** A fresh confirmed account. */
    private fun newUser(first: String): stubs.backend.User = synchronized(TestBackend.server.state) {
        TestBackend.server.state.createUser("$first@podcast.example", TestBackend.PASSWORD, first, "Lee", confirmed = true)
    }

    /** A fresh confirmed account, logged in on this device. */
    private fun logInAsNewUser(first: String) = newUser(first).also { graph.logIn(email = it.email) }

    /** The host's part: the device's id, which the app sends with each request (the splash reads it). */
    private fun identifyDevice() {
        Settings.Secure.putString(graph.context.contentResolver, Settings.Secure.ANDROID_ID, "5f2b9c1e8d3a4b70")
        runBlocking { graph.local.saveDeviceData() }
    }

    private fun player(): AudioServiceHandler {
        var handler: AudioServiceHandler? = null
        scenario!!.onActivity { handler = it.audioServiceHandler }
        return handler!!
    }

    @Test
    fun theListenListPagesToItsLastEpisode() {
        home()
        tap("Listen")
        tap("Featured episodes")
        tap("All episodes")
        assertTrue(scrollTo("The First Interview"))
    }

    @Test
    fun playingAnEpisodeFromHomeShowsTheMiniPlayer() {
        graph.logIn()
        home()
        tap("Listen")
        assertTrue(scrollTo("Coffee With a Detective"))
        playButtonOf("Coffee With a Detective").performSemanticsAction(SemanticsActions.OnClick)
        assertTrue(miniPlayerShown())
        assertTrue(settles { player().key == "5" })
    }

    @Test
    fun aDownloadedEpisodePlaysFromItsFileWithTheBackEndStopped() {
        TestBackend.server.addPurchase(logInAsNewUser("dana").email, "plus_monthly")
        runBlocking {
            graph.episodes.saveEpisode(EpisodeModel(id = "2", name = "Letters Never Sent", mediaType = EpisodeModel.MediaType.AUDIO, downloadState = EpisodeModel.DownloadState.Finished, hasAccess = true))
        }
        // One second of silence, 8 kHz mono 8-bit PCM in a WAV file, where the download worker leaves the episode.
        val pcm = ByteArray(8000) { 128.toByte() }
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + pcm.size)
            .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
            .put("data".toByteArray()).putInt(pcm.size)
        val podcasts = graph.context.getExternalFilesDir(Environment.DIRECTORY_PODCASTS)!!
        val file = File(podcasts, "2.mp3").apply { writeBytes(header.array() + pcm) }
        home()
        tapIcon("profile_picture")
        tap("My Downloads")
        assertTrue(shows("Letters Never Sent"))
        val port = URI(TestBackend.baseUrl).port
        TestBackend.server.stop()
        try {
            playButtonOf("Letters Never Sent").performSemanticsAction(SemanticsActions.OnClick)
            assertTrue(miniPlayerShown())
            assertTrue(settles { player().exoPlayer.currentMediaItem != null })
            assertEquals("file://${file.path}", player().exoPlayer.currentMediaItem!!.localConfiguration!!.uri.toString())
        } finally {
            TestBackend.server.start(port)
            runBlocking { graph.downloads.deleteEpisode("2") }
        }
    }

    @Test
    fun aPasswordWithASpaceLogsIn() {
        val user = synchronized(TestBackend.server.state) {
            TestBackend.server.state.createUser("nia@podcast.example", "open sesame", "nia", "Lee", confirmed = true)
        }
        home()
        tapIcon("user_icon")
        assertTrue(shows("LOG IN"))
        val (email, password) = compose.onAllNodes(hasSetTextAction()).let { it[0] to it[1] }
        email.performTextInput(user.email)
        // Typed as a user does, the space a frame before the word after it.
        password.performTextInput("open ")
        compose.mainClock.advanceTimeByFrame()
        password.performTextInput("sesame")
        password.performImeAction()
        assertTrue(settles { runBlocking { graph.local.retrieveUser()?.email } == user.email })
    }

    @Test
    fun aUserWhoseSubscriptionAnotherAccountHoldsIsWarned() {
        identifyDevice()
        TestBackend.server.addPurchase(logInAsNewUser("hal").email, "plus_monthly", device = DeviceTest.deviceIdentifier)
        logInAsNewUser("mia")
        home()
        assertTrue(shows(graph.context.getString(R.string.multiple_accounts_detected)))
        // The warnings repeat from a process-wide timer: stopped here, as a change of account stops them.
        MultipleAccountsAlertManager.activateNotifications(false)
    }

    @Test
    fun aUserWhoseSubscriptionAnotherAccountHoldsIsWarnedRightAfterLoggingIn() {
        identifyDevice()
        TestBackend.server.addPurchase(newUser("kim").email, "plus_monthly", device = DeviceTest.deviceIdentifier)
        home()
        tapIcon("user_icon")
        assertTrue(shows("LOG IN"))
        val (email, password) = compose.onAllNodes(hasSetTextAction()).let { it[0] to it[1] }
        email.performTextInput(newUser("ned").email)
        // The password's Go key, as the form's LOG IN button may sit below the test screen's edge.
        password.performTextInput(TestBackend.PASSWORD)
        password.performImeAction()
        assertTrue(shows(graph.context.getString(R.string.multiple_accounts_detected)))
        MultipleAccountsAlertManager.activateNotifications(false)
    }
}
