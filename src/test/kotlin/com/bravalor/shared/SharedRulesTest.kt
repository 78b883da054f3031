/*
 * Checks, under Robolectric, three pieces of shared presenter code: SettingsPageSelector's chips
 * follow the FlagsUtils switches, episodeModelNavType carries a full EpisodeModel or null through
 * a route string, and the number and duration formatters shorten values. Only the flag test draws
 * anything. It uses SubscriptionNavActivity as a host, replaces its content with the selector, and
 * changes global flags between two compositions, restoring them afterwards. The other tests call
 * the helpers directly with fixed inputs.
 */
package com.bravalor.shared

import android.net.Uri
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import com.bravalor.TestBackend
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.network.entities.Tier
import com.bravalor.presenter.ui.navtype.episodeModelNavType
import com.bravalor.presenter.ui.profile.composables.SettingsPageSelector
import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavActivity
import com.bravalor.presenter.utils.FlagsUtils
import com.bravalor.presenter.utils.millisecondsToHHMMSS
import com.bravalor.presenter.utils.numberString
import com.bravalor.presenter.utils.toTimeLeft
import java.time.LocalDateTime
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Rules the screens share: how an episode travels in a route, how counts and times are shown, and the feature flags. */
@RunWith(RobolectricTestRunner::class)
class SharedRulesTest {
    /**
     * An empty compose rule starts no activity of its own. The test launches one with
     * ActivityScenario and gives it content, and the rule only finds and asserts on nodes.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun featureFlagsDecideWhichSettingsPagesShow() {
        // The value is read and then discarded. Only the getter's effect matters here.
        TestBackend.baseUrl
        // Changing round changes the key below, which makes Compose throw away
        // SettingsPageSelector and build it again. The selector therefore reads the flags anew
        // even if they are plain fields.
        var round by mutableIntStateOf(0)
        ActivityScenario.launch(SubscriptionNavActivity::class.java).use { scenario ->
            scenario.onActivity { it.setContent { key(round) { SettingsPageSelector() } } }
            // The row scrolls, so the checks keep to its first chips.
            compose.onNodeWithText("Profile Information").assertExists()
            // These first checks describe the flags as they stand before the try block sets them.
            compose.onNodeWithText("Payments Options").assertDoesNotExist()
            // The finally block puts the three flags back to true, true and false, the values the
            // checks above rely on. A failed assertion therefore does not leave them changed for
            // later tests in the same JVM.
            try {
                FlagsUtils.accountProfileInformation = false
                FlagsUtils.accountNotification = false
                FlagsUtils.settingsPaymentsOptions = true
                // This must come after the flag writes so the rebuilt selector sees the new
                // values.
                round++
                compose.onNodeWithText("Profile Information").assertDoesNotExist()
                compose.onNodeWithText("Payments Options").assertExists()
            } finally {
                FlagsUtils.accountProfileInformation = true
                FlagsUtils.accountNotification = true
                FlagsUtils.settingsPaymentsOptions = false
            }
        }
    }

    @Test
    fun anEpisodeSurvivesItsRouteAndNullTravelsAsTheMarker() {
        val episode = EpisodeModel(
            id = "7", name = "Letters", mediaType = EpisodeModel.MediaType.VIDEO, episodeTier = Tier(2, "Plus", 1, "d"),
            lqUrl = "http://127.0.0.1/lq", url = "http://127.0.0.1/hq", artworkUri = Uri.parse("http://127.0.0.1/a.png"),
            durationMs = 90_000, publishDate = LocalDateTime.of(2024, 1, 5, 10, 0), likesCount = 3, liked = true,
            progress = 0.5f, downloadState = EpisodeModel.DownloadState.Finished, workId = UUID(1, 2), startAt = 42
        )
        // The serialized form goes through Uri.decode before parsing, as a route argument does
        // when it is read back.
        val route = Uri.decode(episodeModelNavType.serializeValue(episode))
        // The comparison uses EpisodeModel's equals, so every field, including Uri, LocalDateTime,
        // UUID and the enums, must come back equal.
        assertEquals(episode, episodeModelNavType.parseValue(route))
        // Null serializes to some marker string, and that string must parse back to null rather
        // than fail.
        assertNull(episodeModelNavType.parseValue(Uri.decode(episodeModelNavType.serializeValue(null))))
    }

    @Test
    fun countsAndTimesAreShortened() {
        // 999 stays as written. 1500 becomes one decimal with "k", and 2 300 000 becomes "2.3M".
        assertEquals("999", 999.numberString())
        assertEquals("1.5k", 1500.numberString())
        assertEquals("2.3M", 2_300_000.numberString())
        // 65 000 ms is 1 min 5 s. The hour field is left out when it is zero.
        assertEquals("01:05", 65_000L.millisecondsToHHMMSS())
        // 3 725 000 ms is 1 h (3 600 000) plus 2 min (120 000) plus 5 s (5 000), giving 01:02:05.
        assertEquals("01:02:05", 3_725_000L.millisecondsToHHMMSS())
        // toTimeLeft uses the same clock format and appends " left". 59 000 ms gives 00:59.
        assertEquals("01:02:05 left", 3_725_000L.toTimeLeft())
        assertEquals("00:59 left", 59_000L.toTimeLeft())
    }
}
