/*
 * Robolectric tests that start the app on a 360 by 640 dp xhdpi screen with native graphics and
 * check the text its screens show. Each test points the app at the test back end, launches an
 * activity and waits inside runCatching, so a timeout still reaches the screenshot and the
 * asserts. Each test then closes its scenario.
 */
package com.bravalor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import org.robolectric.shadows.ShadowToast
import kotlinx.coroutines.runBlocking
import com.bravalor.presenter.HomeActivity
import com.bravalor.presenter.ui.splashscreen.SplashScreenActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start: the process, the launcher's splash, then the home screen with the back-end
 * stand-in's categories and episodes. Run on its own (README), it leaves a screenshot of each
 * screen in target/screenshots and prints the text on it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Reads the unmerged trees so that text inside merged nodes, such as a button's label, is
     * listed on its own. Each node's texts come before its children's, depth first.
     */
    private fun texts(): List<String> {
        fun collect(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::collect)
        return compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap(::collect)
    }

    private fun show(scenario: ActivityScenario<out Activity>, name: String): List<String> {
        compose.waitForIdle()
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            // The copy callback is empty. Idling the main looper next lets work posted to that
            // handler run before the bitmap is written.
            PixelCopy.request(activity.window, bitmap, {}, Handler(Looper.getMainLooper()))
            shadowOf(Looper.getMainLooper()).idle()
            val file = File("target/screenshots/$name.png").apply { parentFile!!.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screen $name: ${file.absolutePath}")
        }
        return texts().also { println("text on $name: " + it.joinToString(" | ")) }
    }

    @Test
    fun theLauncherOpensHomeWithTheBackEndsCategoriesAndEpisodes() {
        // Read only for its side effect: it sets the bravalor.baseUrl system property before any
        // activity starts.
        TestBackend.baseUrl
        bindPlayBackService()
        val splash = ActivityScenario.launch(SplashScreenActivity::class.java)
        show(splash, "splash")
        var home: Intent? = null
        // Steps the compose clock up to 100 times by 100 ms, about ten seconds, waiting for the
        // splash to start home. nextStartedActivity is consumed on read, so the first intent found
        // is kept.
        for (step in 1..100) {
            compose.mainClock.advanceTimeBy(100)
            splash.onActivity { home = home ?: shadowOf(it).nextStartedActivity }
            if (home != null) break
            Thread.sleep(20)
        }
        assertEquals(HomeActivity::class.java.name, home?.component?.className)

        // Connected both before and after the launch, so network callbacks that the new activity
        // registers also receive onAvailable.
        connect()
        val scenario = ActivityScenario.launch<HomeActivity>(home)
        connect()
        runCatching { compose.waitUntil(20_000) { texts().any { "Walking the Harbour" in it } } }
        val onHome = show(scenario, "home")
        assertTrue(onHome.any { "Walking the Harbour" in it })
        assertTrue(onHome.any { "On Location" in it })
        close(scenario)
        splash.close()
    }

    @Test
    fun withoutAConnectionHomeShowsTheOfflineView() {
        TestBackend.baseUrl
        // No connect call here, so the activity starts with no Internet capability announced.
        bindPlayBackService()
        val scenario = ActivityScenario.launch(HomeActivity::class.java)
        runCatching { compose.waitUntil(5_000) { texts().any { "No internet connection" in it } } }
        assertTrue(show(scenario, "offline").any { "No internet connection" in it })
        close(scenario)
    }

    @Test
    fun aSessionThatCannotBeRefreshedSendsTheUserBackToAuthentication() {
        val app = TestGraph()
        // tokenSeconds is -1 only while logIn runs, so only the token issued by that login gets
        // this value; later tokens get 3600.
        TestBackend.server.state.tokenSeconds = -1
        app.logIn()
        TestBackend.server.state.tokenSeconds = 3600
        // The refresh token saved on the device is swapped for "revoked" before home starts.
        runBlocking { app.local.saveUser(app.local.retrieveUser()!!.copy(refreshToken = "revoked")) }
        bindPlayBackService()
        connect()
        val scenario = ActivityScenario.launch(HomeActivity::class.java)
        connect()
        val expired = app.context.getString(com.bravalor.presenter.R.string.session_expiration_message)
        // Waits up to ten seconds for the toast, then checks it and the authentication screen's
        // "Forget Password?" text.
        runCatching { compose.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() == expired } }
        assertEquals(expired, ShadowToast.getTextOfLatestToast())
        assertTrue(show(scenario, "session-expired").contains("Forget Password?"))
        close(scenario)
    }
}
