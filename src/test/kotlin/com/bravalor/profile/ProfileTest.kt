/*
 * Drives the profile screens' view models inside a launched SubscriptionNavActivity under
 * Robolectric, and checks both their UI state and the server's state. Each test logs in a freshly
 * created confirmed user and takes view models from the one activity scenario that viewModel()
 * launches on first use and tearDown closes. Because the view models work asynchronously, every
 * action is followed by an until() wait on uiState before the asserts run. pages() reads
 * PagingData flows by feeding them into an AsyncPagingDataDiffer. Direct edits to server.state are
 * made inside synchronized(state).
 */
package com.bravalor.profile

import android.os.Environment
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.PagingData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.test.core.app.ActivityScenario
import com.bravalor.TestBackend
import com.bravalor.addPurchase
import com.bravalor.TestGraph
import com.bravalor.until
import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.data.datasource.episodes.models.EpisodeModel.DownloadState
import com.bravalor.data.datasource.episodes.models.EpisodeModel.MediaType
import com.bravalor.network.entities.User
import com.bravalor.network.entities.UserBody
import com.bravalor.models.PodcastQualityType
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.profile.screens.views.DownloadsPage
import com.bravalor.presenter.ui.profile.viewmodels.MyDownloadsViewModel
import com.bravalor.presenter.ui.profile.viewmodels.MySubscriptionsViewModel
import com.bravalor.presenter.ui.profile.viewmodels.ProfileOptions
import com.bravalor.presenter.ui.profile.viewmodels.ProfileViewModel
import com.bravalor.presenter.ui.profile.viewmodels.PurchaseHistoryViewModel
import com.bravalor.presenter.ui.profile.viewmodels.ShowProfileViewModel
import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavActivity
import com.google.gson.JsonArray
import java.io.File
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.Comment

/** Profile, account settings, subscription, purchase history, downloads and public profiles through the app's view models. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * Each test instance gets its own TestGraph, and the tests read the app's side of a change
     * through its logIn, local store and episodes repository.
     */
    private val graph = TestGraph()
    /**
     * The server is reached through the TestBackend object, so its state is shared across every
     * test in the JVM; that is why each test creates its own account.
     */
    private val server = TestBackend.server
    private val state = server.state
    /**
     * Launched at most once per test by viewModel(). A test that needs a new activity closes it
     * and sets this back to null.
     */
    private var scenario: ActivityScenario<SubscriptionNavActivity>? = null

    @After
    fun tearDown() {
        scenario?.close()
    }

    /** A fresh confirmed account on the stand-in, so tests that change or delete accounts keep to their own. */
    private fun newUser(first: String): stubs.backend.User = synchronized(state) {
        state.createUser("profile.$first@podcast.example", TestBackend.PASSWORD, first.replaceFirstChar { it.uppercase() }, "Lee", confirmed = true)
    }

    /**
     * graph.logIn takes the password first and the e-mail second, the reverse of this helper.
     */
    private fun logIn(email: String, password: String = TestBackend.PASSWORD) = graph.logIn(password, email)

    private inline fun <reified VM : ViewModel> viewModel(): VM {
        // Reading the property makes sure the TestBackend object is initialised before the
        // activity is launched.
        TestBackend.baseUrl
        // Reusing an open scenario puts every view model fetched in a test into the same
        // activity's ViewModelStore, so asking twice for one class gives the same instance.
        val launched = scenario ?: ActivityScenario.launch(SubscriptionNavActivity::class.java).also { scenario = it }
        var vm: VM? = null
        // onActivity runs the block on the main thread before it returns, so vm is set by the time
        // of the return below.
        launched.onActivity { vm = ViewModelProvider(it)[VM::class.java] }
        return vm!!
    }

    /**
     * Returns the loaded items as soon as at least count are present. Nothing scrolls or requests
     * more pages, so count must be within what the first loads deliver.
     */
    private fun <T : Any> pages(flow: Flow<PagingData<T>>, count: Int): List<T> {
        val differ = AsyncPagingDataDiffer(
            object : DiffUtil.ItemCallback<T>() {
                // Items are compared by equality for both identity and contents. The list
                // callbacks below ignore every change, because only the snapshot is read.
                override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem
                override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
            },
            object : ListUpdateCallback {
                override fun onInserted(position: Int, count: Int) {}
                override fun onRemoved(position: Int, count: Int) {}
                override fun onMoved(fromPosition: Int, toPosition: Int) {}
                override fun onChanged(position: Int, count: Int, payload: Any?) {}
            },
            Dispatchers.Main, Dispatchers.IO
        )
        val scope = CoroutineScope(Dispatchers.Main)
        // collectLatest drops an unfinished submitData when a newer PagingData arrives, so the
        // snapshot follows the latest generation.
        scope.launch { flow.collectLatest { differ.submitData(it) } }
        try {
            until("$count paged items") { differ.snapshot().items.size >= count }
            return differ.snapshot().items
        } finally {
            // Cancelling in finally stops the collector even if the wait throws, so no collection
            // outlives the call.
            scope.cancel()
        }
    }

    @Test
    fun namesPublicProfileAndAvatarChangeOnTheBackEnd() {
        val me = newUser("nina")
        assertTrue(logIn(me.email) is OperationResult.Success)
        val vm = viewModel<ProfileViewModel>()

        vm.fetchCurrentUser()
        // The e-mail match shows that the fetched profile has reached uiState.
        until("profile") { vm.uiState.value.userProfile?.email == me.email }
        // formState is filled from the fetched profile; newUser capitalised "nina" to "Nina".
        assertEquals("Nina", vm.formState.fields.first { it.name == "first_name" }.value)

        vm.changeName(UserBody(User(firstName = "Nina", lastName = "Park", username = "nina.park")))
        until("name saved") { vm.uiState.value.isInfoUpdated == true }
        // me is the server's own User object, so these asserts read the back end's copy rather
        // than the app's.
        assertEquals("Park", me.lastName)
        assertEquals("nina.park", me.username)

        // A username another account holds is refused, and the app says so.
        vm.changeName(UserBody(User(firstName = "Nina", lastName = "Park", username = "alexrivera")))
        until("refusal") { vm.uiState.value.isError }
        assertTrue(vm.uiState.value.errorMessage.isNotEmpty())
        // The refused change leaves the earlier username in place.
        assertEquals("nina.park", me.username)

        // isInfoUpdated is still true from the name change, so the wait alone doesn't prove this
        // save; the publicProfile asserts after it do.
        vm.changePublicProfile(false)
        until("private profile") { vm.uiState.value.isInfoUpdated == true }
        assertEquals(false, vm.uiState.value.userProfile?.publicProfile)
        assertFalse(me.publicProfile)

        val picture = File(graph.context.cacheDir, "me.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        // uploadProfilePicture takes the activity, so it is called inside onActivity.
        scenario!!.onActivity { vm.uploadProfilePicture(picture, it) }
        until("avatar stored") { me.avatarKey != null }
        assertTrue(me.avatarKey!!.endsWith("/avatar.png"))
        assertEquals(listOf<Byte>(1, 2, 3, 4), state.uploads.getValue(me.avatarKey!!).bytes.toList())
        // After the upload the UI shows the local file's path, not the server key.
        assertEquals(picture.path, vm.uiState.value.userProfile?.avatar)
    }

    @Test
    fun emailAndPasswordChangesEndTheSessionAndTakeEffect() {
        val me = newUser("omar")
        logIn(me.email)
        val vm = viewModel<ProfileViewModel>()

        // An address another account holds is refused.
        vm.changeEmail(UserBody(User(email = TestBackend.EMAIL)))
        until("refusal") { vm.uiState.value.isError }
        // The refusal leaves the server's address unchanged.
        assertEquals("profile.omar@podcast.example", me.email)

        vm.changeEmail(UserBody(User(email = "profile.omar.new@podcast.example")))
        // The session is ended just after the change is shown.
        until("e-mail changed") { vm.uiState.value.isChangeEmail == true && runBlocking { graph.local.retrieveUser() } == null }
        assertEquals("profile.omar.new@podcast.example", me.email)
        // The confirmation mail must go to the new address.
        assertTrue(server.outbox().any { it.to == "profile.omar.new@podcast.example" && it.kind == "confirmation" })

        // The change ended the session, so the new address is confirmed on the server and the user
        // logs in again with it.
        server.confirm("profile.omar.new@podcast.example")
        assertTrue(logIn("profile.omar.new@podcast.example") is OperationResult.Success)
        // The wrong oldPassword is expected to be refused, leaving the stored password as
        // TestBackend.PASSWORD.
        vm.changePassword(UserBody(User(password = "newpass123", oldPassword = "wrong-one", confirmPassword = "newpass123")))
        until("wrong old password refused") { vm.uiState.value.isError }
        assertEquals(TestBackend.PASSWORD, me.password)

        vm.changePassword(UserBody(User(password = "newpass123", oldPassword = TestBackend.PASSWORD, confirmPassword = "newpass123")))
        // As with the e-mail change, the session ends; logging in with the new password shows that
        // the change took effect.
        until("password changed") { vm.uiState.value.isChangePassword == true && runBlocking { graph.local.retrieveUser() } == null }
        assertTrue(logIn(me.email, "newpass123") is OperationResult.Success)
    }

    @Test
    fun deletingTheAccountRemovesItOnTheBackEndAndLocally() {
        val me = newUser("dana")
        logIn(me.email)
        val vm = viewModel<ProfileViewModel>()

        vm.deleteAccount()
        until("deleted") { vm.uiState.value.isDeleted }
        // The account must be gone both on the server and from the local store.
        assertNull(state.userByEmail(me.email))
        assertNull(runBlocking { graph.local.retrieveUser() })
    }

    @Test
    fun notificationSettingsAreSavedAndShown() {
        val me = newUser("nico")
        logIn(me.email)
        val vm = viewModel<ProfileViewModel>()

        // Only two keys are sent. push_new_episodes is absent from the map and is expected to stay
        // true on the server.
        vm.changeNotificationSettings(hashMapOf("email_comment_replies" to true, "push_mentions" to false))
        until("settings shown") {
            val p = vm.uiState.value.userProfile
            // Requiring isLoading to be false keeps the check from passing on a profile read
            // before the save finished.
            !vm.uiState.value.isLoading &&
                p?.emailNotificationSettings?.find { it.attributeName == "email_comment_replies" }?.value == true &&
                p.pushNotificationSettings?.find { it.attributeName == "push_mentions" }?.value == false
        }
        assertEquals(true, me.notifications["email_comment_replies"])
        assertEquals(false, me.notifications["push_mentions"])
        assertEquals(true, me.notifications["push_new_episodes"])
    }

    @Test
    fun aFreeUserGetsTheFreeUserSubscriptionView() {
        logIn(newUser("fay").email)
        val subscription = viewModel<MySubscriptionsViewModel>()
        subscription.getSubscription()
        until("subscription") { !subscription.uiState.value.isLoading }
        // A user with no purchases is reported with error set and no subscription.
        assertTrue(subscription.uiState.value.error)
        assertNull(subscription.uiState.value.subscription)
    }

    @Test
    fun mySubscriptionAndPurchaseHistoryPageByPage() {
        val me = newUser("pat")
        // Eleven purchases: the first is premium_yearly and the other ten are plus_monthly. At ten
        // per page, as asserted below, history comes in pages of 10 and 1.
        repeat(11) { server.addPurchase(me.email, if (it == 0) "premium_yearly" else "plus_monthly") }
        logIn(me.email)

        val subscription = viewModel<MySubscriptionsViewModel>()
        subscription.getSubscription()
        until("subscription") { !subscription.uiState.value.isLoading }
        assertFalse(subscription.uiState.value.error)
        // The premium_yearly purchase is the one returned as the subscription.
        assertEquals("Premium", subscription.uiState.value.subscription?.name)
        assertEquals("year", subscription.uiState.value.subscription?.interval)
        // Not cancelled: the view offers CANCEL MY SUBSCRIPTION.
        assertNull(subscription.uiState.value.subscription?.subscriptionCanceledAt)

        val history = viewModel<PurchaseHistoryViewModel>()
        history.getPurchaseHistory()
        until("first page") { !history.uiState.value.isLoading }
        assertEquals(10, history.uiState.value.history.size)
        // nextPage 2 means the next getPurchaseHistory call loads the second page.
        assertEquals(2, history.uiState.value.nextPage)

        history.getPurchaseHistory()
        until("second page") { history.uiState.value.history.size > 10 && !history.uiState.value.isLoading }
        assertEquals(11, history.uiState.value.history.size)
        // A null nextPage marks the last page.
        assertNull(history.uiState.value.nextPage)
        assertTrue(history.uiState.value.history.any { it.productName?.startsWith("Premium") == true })
        assertTrue(history.uiState.value.history.none { it.pendingPayment })
        // With no next page nothing more is asked for.
        history.getPurchaseHistory()
        // Idling the main looper runs anything this call posted, so a load made anyway would show
        // up in the size check below.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(11, history.uiState.value.history.size)
    }

    @Test
    fun theAudioQualityPreferenceIsKeptForTheNextScreen() {
        // No user is logged in for this test.
        val first = viewModel<AudioViewModel>()
        until("stored quality") { first.playerState.value.podCastQuality != null }
        // Picks whichever of HQ and SQ is not current, so the change is visible whatever value was
        // stored before.
        val other = if (first.playerState.value.podCastQuality == PodcastQualityType.HQ) PodcastQualityType.SQ else PodcastQualityType.HQ
        first.changeAudioQuality(other)
        until("changed") { first.playerState.value.podCastQuality == other }
        // Closing and clearing the scenario makes viewModel() launch a new activity, so next is a
        // new instance that must read the saved value.
        scenario!!.close()
        scenario = null

        val next = viewModel<AudioViewModel>()
        until("kept") { next.playerState.value.podCastQuality == other }
    }

    @Test
    fun downloadsListSearchesMarksPlayedAndRemoves() {
        val me = newUser("dora")
        logIn(me.email)
        // Episodes go straight into the local episodes store as finished downloads that have not
        // been played.
        fun save(id: String, name: String, type: MediaType) = runBlocking {
            graph.episodes.saveEpisode(EpisodeModel(id = id, name = name, description = "story $name", mediaType = type, downloadState = DownloadState.Finished, played = false))
        }
        save("1", "The Lighthouse Keeper", MediaType.AUDIO)
        save("2", "Letters Never Sent", MediaType.AUDIO)
        save("7", "Walking the Harbour", MediaType.VIDEO)

        val vm = viewModel<MyDownloadsViewModel>()
        // Two of the episodes are audio and one is video.
        until("counts") { vm.uiState.value.listenQuantity == 2 && vm.uiState.value.watchQuantity == 1 }
        vm.getDownloadedEpisodes(DownloadsPage.AUDIO)
        until("audio list") { vm.uiState.value.episodes.size == 2 && !vm.uiState.value.isLoading }
        assertEquals(setOf("1", "2"), vm.uiState.value.episodes.map { it.id }.toSet())

        // The upper-case query still matches "The Lighthouse Keeper", and the result is checked
        // with no wait, so the filtering takes effect at once.
        vm.searchDownloadedEpisodes("LIGHTHOUSE", DownloadsPage.AUDIO)
        assertEquals(listOf("1"), vm.uiState.value.filteredEpisodes.map { it.id })

        val lighthouse = vm.uiState.value.episodes.first { it.id == "1" }
        vm.markAsPlayedEpisode(lighthouse, DownloadsPage.AUDIO)
        until("played") { vm.uiState.value.filteredEpisodes.firstOrNull()?.played == true }
        // Progress on the server is keyed by user id and numeric episode id, so the string id "1"
        // appears as 1.
        assertEquals(true, state.progress[me.id to 1]?.played)

        val letters = vm.uiState.value.episodes.first { it.id == "2" }
        scenario!!.onActivity { vm.deleteEpisode(letters, DownloadsPage.AUDIO, it) }
        // Deleting an audio episode lowers listenQuantity from 2 to 1 and updates both lists.
        until("removed") { vm.uiState.value.episodes.map { it.id } == listOf("1") && vm.uiState.value.listenQuantity == 1 }
        assertEquals(listOf("1"), vm.uiState.value.filteredEpisodes.map { it.id })

        // A video's file, saved as an mp4 among the movies, goes with it.
        val movie = File(graph.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "7.mp4").apply { writeText("video") }
        vm.getDownloadedEpisodes(DownloadsPage.VIDEO)
        until("video list") { vm.uiState.value.episodes.map { it.id } == listOf("7") && !vm.uiState.value.isLoading }
        scenario!!.onActivity { vm.deleteEpisode(vm.uiState.value.episodes.single(), DownloadsPage.VIDEO, it) }
        until("video removed") { vm.uiState.value.watchQuantity == 0 }
        assertFalse(movie.exists())
    }

    @Test
    fun publicProfileShowsCommentsLikedEpisodesAndTakesAReport() {
        val owner = newUser("rosa")
        server.addPurchase(owner.email, "plus_monthly")
        synchronized(state) {
            state.comments += Comment(state.newId(), owner.id, "Episode", 1, null, "Loved the ending", JsonArray(), Instant.now())
            state.likes += owner.id to 3
        }
        val viewer = newUser("theo")
        logIn(viewer.email)
        val vm = viewModel<ShowProfileViewModel>()

        vm.getPublicUser(owner.username)
        until("profile") { vm.uiState.value.userProfile != null }
        assertEquals(ProfileOptions.SHOW_PROFILE, vm.uiState.value.profileOptions)
        assertEquals(true, vm.uiState.value.enableProfileReport)
        // Each pages call returns as soon as one item has loaded.
        assertEquals(listOf("Loved the ending"), pages(vm.userComments, 1).map { it.content })
        assertEquals(listOf("The Night Train"), pages(vm.likedEpisodes, 1).map { it.name })

        // The reason is expected to be stored in lower case on the server.
        vm.createProfileReport(owner.id.toString(), "Offensive_Username", "rude name")
        until("report sent") { vm.uiState.value.isReportCommentSendSuccess == true }
        // single also checks that exactly one report targets this user.
        val report = state.reports.single { it.targetType == "User" && it.targetId == owner.id }
        assertEquals(viewer.id, report.reporterId)
        assertEquals("offensive_username", report.reason)

        // The viewer's own free profile invites joining, and offers no report.
        vm.getPublicUser(viewer.username)
        until("own profile") { vm.uiState.value.userProfile?.id == viewer.id }
        assertEquals(ProfileOptions.JOIN_PLUS_PROFILE, vm.uiState.value.profileOptions)
        assertEquals(false, vm.uiState.value.enableProfileReport)

        // A free account that never subscribed shows no profile.
        val free = newUser("ugo")
        vm.getPublicUser(free.username)
        // The wait ends on either outcome, so the assert below reports a wrong outcome instead of
        // timing out.
        until("free profile") { vm.uiState.value.userProfile?.id == free.id || vm.uiState.value.profileOptions == ProfileOptions.NOT_ACCESS_PROFILE }
        assertEquals(ProfileOptions.NOT_ACCESS_PROFILE, vm.uiState.value.profileOptions)
        // loggedUser stays set even when the profile is refused.
        assertNotNull(vm.uiState.value.loggedUser)
    }
}
