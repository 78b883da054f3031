/*
 * Exercises the home screen's ListenListViewModel, WatchListViewModel and HomeScreenViewModel
 * against TestBackend's seeded episodes, with the user signed in through a TestGraph before each
 * activity launch. Each test reads a view model from the launched activity, calls a filter, sort,
 * paging, search or mark-played method, then polls with a local until that idles the main looper
 * until the ids in uiState match. Some tests launch a second activity through reopened to check
 * that the chosen sort is kept, and close() releases it. Back-end effects are read from
 * TestBackend.server.state under its monitor, and stored preferences are read from the TestGraph's
 * local store.
 */
package com.bravalor.home

import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.bravalor.TestBackend
import com.bravalor.TestGraph
import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.home.components.EpisodeFilter
import com.bravalor.presenter.ui.home.viewmodels.HomeScreenViewModel
import com.bravalor.presenter.ui.home.viewmodels.ListenListViewModel
import com.bravalor.presenter.ui.home.viewmodels.WatchListViewModel
import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavActivity
import com.bravalor.presenter.utils.OrderBy
import com.bravalor.presenter.utils.SortedBy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The home tabs' lists (audio and video: featured, category, season, sort and paging choices), search and
 * mark-played, through the app's view models against the back-end stand-in's seed.
 */
@RunWith(RobolectricTestRunner::class)
class HomeListsTest {
    /**
     * Kept as a field so tests can reach app.local after logIn, for preferences and sign-out.
     */
    private val app = TestGraph()
    private lateinit var scenario: ActivityScenario<SubscriptionNavActivity>

    @Before
    fun open() {
        assertTrue(app.logIn() is OperationResult.Success)
        scenario = ActivityScenario.launch(SubscriptionNavActivity::class.java)
    }

    @After
    fun close() {
        // Null unless the test called reopened, so the safe call skips it.
        reopened?.close()
        scenario.close()
    }

    /**
     * onActivity delivers the activity here, and the callback sets vm. The !! fails if the
     * callback never ran.
     */
    private inline fun <reified T : ViewModel> viewModel(on: ActivityScenario<SubscriptionNavActivity> = scenario): T {
        var vm: T? = null
        on.onActivity { vm = ViewModelProvider(it)[T::class.java] }
        return vm!!
    }

    /** A second screen's view model, as the app builds it when the tab opens again. */
    private inline fun <reified T : ViewModel> reopened(): T =
        viewModel(ActivityScenario.launch(SubscriptionNavActivity::class.java).also { reopened = it })

    /**
     * Set by reopened so close() can release the second activity.
     */
    private var reopened: ActivityScenario<SubscriptionNavActivity>? = null

    /**
     * Up to 500 rounds, each idling the main looper, checking done and sleeping 20 ms, so at least
     * about 10 s before failing. The message includes state() to show what the view model held at
     * timeout.
     */
    private fun until(what: String, state: () -> Any?, done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what; state: ${state()}")
    }

    private fun List<EpisodeModel>.ids() = map { it.id }

    /**
     * Only an existing progress entry with played true counts. A missing entry reads as false.
     */
    private fun playedOnBackEnd(episodeId: Int) =
        synchronized(TestBackend.server.state) { TestBackend.server.state.progress[1 to episodeId]?.played == true }

    @Test
    fun theAudioListFollowsTheFeaturedCategorySeasonSortAndPagingChoices() {
        val vm = viewModel<ListenListViewModel>()
        // A lambda so that each call reads the current uiState value, not a snapshot.
        val state = { vm.uiState.value }
        // isFetching is compared with == false, so a null value also counts as not settled.
        fun settled() = !state().isLoading && state().isFetching == false
        // Seed: featured audio is episodes 1, 3, 5 in Cold Cases (the only featured audio category), newest first.
        until("the featured audio list", state) { settled() && state().episodes.ids() == listOf("3", "5", "1") }
        assertEquals(listOf("Cold Cases"), state().categories.map { it.name })
        // The three featured episodes fit on one page, so there is no next page.
        assertNull(state().nextPage)

        vm.updateFeaturedFilter(EpisodeFilter.ALL)
        // The list reloads at once, and again with the categories the filter gives. Eleven audio episodes: ten a page.
        val firstPage = listOf("6", "4", "3", "5", "2", "1", "10", "11", "12", "13")
        // The categories check is also needed: the ids can match after the first reload while the
        // categories are still the featured set.
        until("all audio", state) { settled() && state().episodes.ids() == firstPage && state().categories.size == 2 }
        assertEquals(listOf("Cold Cases", "Late Night Talks"), state().categories.map { it.name })

        // Chosen by slug, and later compared as a whole object with currentCategory.
        val coldCases = state().categories.first { it.slug == "cold-cases" }
        vm.filterByCategories(coldCases)
        until("Cold Cases", state) { settled() && state().episodes.ids() == listOf("4", "3", "2", "1") }
        assertEquals(coldCases, state().currentCategory)
        assertTrue(state().isListFiltered)

        // Takes the category id, not the object, plus the season number.
        vm.filterBySeason(coldCases.id, season = 2)
        until("Cold Cases season 2", state) { settled() && state().episodes.ids() == listOf("4", "3") }
        assertEquals(2, state().season)
        // The last page is loaded and the list is filtered: paging adds nothing.
        vm.performPagination()
        // Waits for settling and then checks that the two ids are unchanged.
        until("no page fetch", state) { settled() }
        assertEquals(listOf("4", "3"), state().episodes.ids())

        vm.clearCategoryFilter()
        until("all audio again", state) { settled() && state().episodes.ids() == firstPage }
        assertNull(state().currentCategory)
        // Clearing the category also resets season to -1.
        assertEquals(-1, state().season)

        // Paging appends page two after page one, and then the list ends: paging again adds nothing.
        assertEquals(2, state().nextPage)
        vm.performPagination()
        until("page two", state) { settled() && state().episodes.ids() == firstPage + "14" }
        assertNull(state().nextPage)
        vm.performPagination()
        until("no page fetch", state) { settled() }
        assertEquals(firstPage + "14", state().episodes.ids())

        // A new sort reloads from page one and replaces the list (views: 300, 400, 700, 950, 1200, 2100, 2200...).
        vm.sortBy(SortedBy.VIEWS, OrderBy.ASC)
        until("audio by views", state) { settled() && state().episodes.ids() == listOf("6", "4", "5", "2", "1", "3", "10", "11", "12", "13") }
        assertEquals(SortedBy.VIEWS, state().episodesSortedBy)
        assertEquals(OrderBy.ASC, state().episodesOrderBy)
        // After the sort, paging starts over: nextPage is 2 again, not null.
        assertEquals(2, state().nextPage)

        // The signed-in user's sort is kept: the tab opened again lists by it (featured: 700, 1200, 2100 views).
        val again = reopened<ListenListViewModel>()
        until("the kept sort", { again.uiState.value }) { again.uiState.value.episodes.ids() == listOf("5", "1", "3") }
        assertEquals(SortedBy.VIEWS, again.uiState.value.episodesSortedBy)
        assertEquals(OrderBy.ASC, again.uiState.value.episodesOrderBy)
        // Restores NEW/DESC and waits for the featured order 3, 5, 1 seen at the start.
        again.sortBy(SortedBy.NEW, OrderBy.DESC)
        until("the default sort back", { again.uiState.value }) { again.uiState.value.episodes.ids() == listOf("3", "5", "1") }
    }

    @Test
    fun theVideoListFollowsTheFeaturedCategorySortAndPagingChoices() {
        val vm = viewModel<WatchListViewModel>()
        val state = { vm.uiState.value }
        // The video model has no isLoading, so isFetchingCurrentUser takes its place in the
        // settled check.
        fun settled() = !state().isFetchingCurrentUser && state().isFetching == false
        until("the featured video list", state) { settled() && state().episodes.ids() == listOf("7") }
        assertEquals(listOf("On Location"), state().categories.map { it.name })
        assertNull(state().nextPage)

        vm.updateFeaturedFilter(EpisodeFilter.ALL)
        // Eleven video episodes, newest first: ten a page.
        val firstPage = listOf("9", "8", "7", "15", "16", "17", "18", "19", "20", "21")
        until("all video", state) { settled() && state().episodes.ids() == firstPage && state().categories.size == 2 }
        assertEquals(listOf("On Location", "Studio Sessions"), state().categories.map { it.name })

        // Unlike the audio model, this one takes the category id directly, here 4.
        vm.filterByCategories(4)
        until("Studio Sessions", state) { settled() && state().episodes.ids() == listOf("9") }
        assertEquals(4, state().categoryId)

        vm.clearCategoriesFilter()
        until("all video again", state) { settled() && state().episodes.ids() == firstPage }

        // Paging appends page two after page one, and then the list ends: paging again adds nothing.
        assertEquals(2, state().nextPage)
        vm.performPagination()
        until("page two", state) { settled() && state().episodes.ids() == firstPage + "22" }
        assertNull(state().nextPage)
        vm.performPagination()
        until("no page fetch", state) { settled() }
        assertEquals(firstPage + "22", state().episodes.ids())

        // A new sort reloads from page one and replaces the list.
        vm.sortBy(SortedBy.NEW, OrderBy.ASC)
        // Oldest first: page one runs from episode 22 down to 15, then 7 and 8. nextPage stays 2.
        until("video oldest first", state) { settled() && state().episodes.ids() == listOf("22", "21", "20", "19", "18", "17", "16", "15", "7", "8") }
        assertEquals(2, state().nextPage)

        val again = reopened<WatchListViewModel>()
        // Only episode 7 is featured, so the ids can't show the order. The kept ASC is checked on
        // the state instead.
        until("the kept sort", { again.uiState.value }) { again.uiState.value.episodes.ids() == listOf("7") }
        assertEquals(OrderBy.ASC, again.uiState.value.episodesOrderBy)
        again.sortBy(SortedBy.NEW, OrderBy.DESC)
        // Waits on the stored preference, read as the flow's first value, since the featured list
        // looks the same in both orders.
        until("the default sort stored", { again.uiState.value }) { runBlocking { app.local.retrievePreferencesWatchOrderBy.first() } == OrderBy.DESC.type }
    }

    @Test
    fun searchFindsTitlesAndSynopsesAndANewQueryReplacesTheResults() {
        val vm = viewModel<HomeScreenViewModel>()
        val state = { vm.uiState.value }
        // "lighthouse": episode 1's title, episodes 3 and 6's synopses; newest first, across audio and video.
        vm.searchEpisodes("lighthouse")
        until("lighthouse results", state) { !state().isLoading && state().episodes.ids() == listOf("6", "3", "1") }
        // The total count matches the three results, so they all came on one page.
        assertEquals(3, state().totalCount)
        assertNull(state().nextPage)
        // With nextPage null, paging must leave the results as they are. One idle is enough to let
        // any queued work run.
        vm.searchPagination()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("6", "3", "1"), state().episodes.ids())

        vm.searchEpisodes("harbour")
        until("harbour results", state) { !state().isLoading && state().episodes.ids() == listOf("7") }
        // single() also fails unless exactly one result came back.
        assertEquals("Walking the Harbour", state().episodes.single().name)
        assertEquals(1, state().totalCount)
    }

    @Test
    fun markPlayedTogglesTheEpisodeOnTheBackEndAndInTheLists() {
        val home = viewModel<HomeScreenViewModel>()
        val found = { home.uiState.value }
        // A search for "letters" is used to get episode 2 into this view model's list.
        home.searchEpisodes("letters")
        until("the search result", found) { !found().isLoading && found().episodes.ids() == listOf("2") }
        val letters = found().episodes.single()
        // Resets episode 2 to unplayed if it starts played, so the toggles below begin from a
        // known state.
        if (letters.played) {
            home.markAsPlayedEpisode(letters)
            until("the reset", found) { !found().episodes.single().played }
        }

        home.markAsPlayedEpisode(found().episodes.single())
        until("played", found) { found().episodes.single().played }
        // Marking played sets progress to 100, and unmarking sets it back to 0.
        assertEquals(100f, found().episodes.single().progress)
        assertTrue(playedOnBackEnd(2))
        assertEquals(false, found().showAllFeatureDialog)

        home.markAsPlayedEpisode(found().episodes.single())
        until("unplayed", found) { !found().episodes.single().played }
        assertEquals(0f, found().episodes.single().progress)
        assertFalse(playedOnBackEnd(2))

        // The audio list's own toggle.
        val listen = viewModel<ListenListViewModel>()
        val listed = { listen.uiState.value }
        until("the audio list", listed) { listed().episodes.any { it.id == "1" } && listed().isFetching == false }
        // A snapshot: the toggles are checked against its original played flag, so either starting
        // state works.
        val keeper = listed().episodes.first { it.id == "1" }
        // Passes showAllFeatureDialog = false as the audio list's own argument.
        listen.markAsPlayedEpisode(keeper, showAllFeatureDialog = false)
        until("the audio list's toggle", listed) { listed().episodes.first { it.id == "1" }.played != keeper.played }
        assertEquals(!keeper.played, playedOnBackEnd(1))
        listen.markAsPlayedEpisode(listed().episodes.first { it.id == "1" }, showAllFeatureDialog = false)
        until("the audio list's toggle back", listed) { listed().episodes.first { it.id == "1" }.played == keeper.played }
        assertEquals(keeper.played, playedOnBackEnd(1))

        // Signed out, marking fails: the list stays and the all-features dialog is offered.
        runBlocking { app.local.deleteUser() }
        val before = found().episodes
        home.markAsPlayedEpisode(before.single())
        until("the all-features dialog", found) { found().showAllFeatureDialog == true }
        assertEquals(before, found().episodes)
        // Episode 2 was left unplayed above, so the back end must still show it unplayed.
        assertFalse(playedOnBackEnd(2))
    }
}
