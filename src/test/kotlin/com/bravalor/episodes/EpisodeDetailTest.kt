/*
 * Drives EpisodeDetailViewModel and BonusContentViewModel, taken from a launched
 * SubscriptionNavActivity, and checks their UI state and TestBackend's server state. Each test
 * first signs in, then launches the activity. It calls a view model method, polls with until until
 * the state settles, then asserts on the state and, for likes, on the server's likes set. One test
 * covers loading, liking and unliking an episode. Another covers a missing episode and a refused
 * like, and a third covers bonus contents filtered by chosen tags.
 */
package com.bravalor.episodes

import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.bravalor.TestBackend
import com.bravalor.TestGraph
import com.bravalor.until
import com.bravalor.viewModel
import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.episodes.composables.tagselector.SelectableBonusContentTag
import com.bravalor.presenter.ui.episodes.viewmodels.BonusContentViewModel
import com.bravalor.presenter.ui.episodes.viewmodels.EpisodeDetailViewModel
import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The episode detail's jobs (load, like, unlike) and its bonus contents, through the app's view models. */
@RunWith(RobolectricTestRunner::class)
class EpisodeDetailTest {
    private lateinit var scenario: ActivityScenario<SubscriptionNavActivity>

    @Before
    fun open() {
        // The value is discarded. Only evaluating the property matters here, and it happens before
        // logIn and the launch.
        TestBackend.baseUrl
        // Signing in before the launch matters because the loaded episode state is later expected
        // to carry TestBackend.EMAIL as its user profile.
        assertTrue(TestGraph().logIn() is OperationResult.Success)
        scenario = ActivityScenario.launch(SubscriptionNavActivity::class.java)
    }

    @After
    fun close() = scenario.close()

    /**
     * Reads the likes set while holding the state object's monitor. The key is the pair of 1 and
     * the episode id.
     */
    private fun likedOnBackEnd(episodeId: Int) = synchronized(TestBackend.server.state) { (1 to episodeId) in TestBackend.server.state.likes }

    @Test
    fun anEpisodeLoadsWithItsUserAndBonusContentsAndIsLikedAndUnliked() {
        val vm = scenario.viewModel<EpisodeDetailViewModel>()
        vm.fetchEpisode(EpisodeModel(id = "2"))
        // Both conditions are needed: episodeModel alone could be checked while loading is still
        // reported.
        until("the episode") { vm.uiState.value.isLoading == false && vm.uiState.value.episodeModel != null }
        val loaded = vm.uiState.value
        assertEquals("Letters Never Sent", loaded.episodeModel!!.name)
        assertEquals(TestBackend.EMAIL, loaded.userProfile?.email)
        assertFalse(loaded.episodeError)
        assertFalse(loaded.episodeModel!!.liked)
        // Baseline count: a like must raise it by exactly one, and the unlike must bring it back
        // to this value.
        val likes = loaded.episodeModel!!.likesCount

        // The same call is used for both directions, so the outcome is read from liked and checked
        // on the server afterwards.
        vm.likeAndDisLikeEpisode(loaded.episodeModel!!)
        until("the like") { vm.uiState.value.episodeModel!!.liked }
        assertEquals(likes + 1, vm.uiState.value.episodeModel!!.likesCount)
        assertTrue(likedOnBackEnd(2))

        // Passes the refreshed model, whose liked flag is now true, not the stale loaded copy.
        vm.likeAndDisLikeEpisode(vm.uiState.value.episodeModel!!)
        until("the unlike") { !vm.uiState.value.episodeModel!!.liked }
        assertEquals(likes, vm.uiState.value.episodeModel!!.likesCount)
        assertFalse(likedOnBackEnd(2))
    }

    @Test
    fun aMissingEpisodeShowsTheErrorAndAFailedLikeOffersTheUpgrade() {
        val vm = scenario.viewModel<EpisodeDetailViewModel>()
        vm.fetchEpisode(EpisodeModel(id = "999"))
        until("the error") { vm.uiState.value.episodeError }
        // After the error, loading must be off and no episode kept.
        assertEquals(false, vm.uiState.value.isLoading)
        assertEquals(null, vm.uiState.value.episodeModel)

        // The free user's like that the back end refuses opens the all-features dialog.
        vm.likeAndDisLikeEpisode(EpisodeModel(id = "999"))
        until("the dialog") { vm.uiState.value.showAllFeatureDialog == true }
    }

    @Test
    fun theEpisodesBonusContentsComeWithTheirTagsAndFollowTheChosenTags() {
        val detail = scenario.viewModel<EpisodeDetailViewModel>()
        detail.fetchEpisode(EpisodeModel(id = "1"))
        until("the episode") { detail.uiState.value.episodeModel != null }
        assertEquals(
            listOf("The original log book", "Interview outtakes", "Harbour drone flight"),
            detail.uiState.value.episodeModel!!.bonusContents?.map { it.title }
        )

        // Taken from the same activity, alongside the detail view model fetched above.
        val vm = scenario.viewModel<BonusContentViewModel>()
        vm.getInitialData("1")
        until("the tags") { vm.uiState.value.bonusContentTags != null && !vm.uiState.value.isLoading }
        // The asserted tag order is alphabetical, with each tag once.
        assertEquals(listOf("behind-the-scenes", "documents", "footage", "interviews"), vm.uiState.value.bonusContentTags)
        assertEquals("The Lighthouse Keeper", vm.uiState.value.episode?.name)

        // Nothing is fetched before tags are chosen.
        vm.fetchBonusContents("1")
        // A single idle, not until, because the expected result is that nothing arrives.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(vm.uiState.value.bonusContents.isEmpty())

        vm.updateTags(listOf(SelectableBonusContentTag("behind-the-scenes", true)))
        vm.fetchBonusContents("1")
        until("the tagged contents") { vm.uiState.value.bonusContents.isNotEmpty() && !vm.uiState.value.isLoading }
        // Only two of episode 1's three contents carry behind-the-scenes, and their order is kept.
        assertEquals(listOf("The original log book", "Harbour drone flight"), vm.uiState.value.bonusContents.map { it.title })
        assertEquals(null, vm.uiState.value.nextPage)

        // The last page was loaded: a further fetch adds nothing; other tags start the list over.
        vm.fetchBonusContents("1")
        vm.updateTags(listOf(SelectableBonusContentTag("interviews", true)))
        vm.fetchBonusContents("1")
        // The list must equal exactly one title, so the earlier tag's contents have to be dropped,
        // not appended to.
        until("the other tag's contents") { vm.uiState.value.bonusContents.map { it.title } == listOf("Interview outtakes") }
    }
}
