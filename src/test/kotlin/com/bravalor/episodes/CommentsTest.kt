/*
 * Drives CommentsListViewModel, ReplyReactionViewModel and ReportDialog inside a launched
 * SubscriptionNavActivity after a log-in, and checks both the view models' uiState and the back
 * end's own lists of comments, reactions and reports. Setup data is posted straight through
 * app.comments with post(), while the actions under test go through the view models; results
 * arrive asynchronously, so each check waits with the shared until helper or with settle.
 * backEnd() reads or edits the server state under its lock, which also lets tests remove comments,
 * or add another user's comment, without the view model knowing. open() logs in before launching
 * the activity, so the view models start with a session.
 */
package com.bravalor.episodes

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.bravalor.TestBackend
import com.bravalor.TestGraph
import com.bravalor.until
import com.bravalor.viewModel
import com.bravalor.data.base.OperationResult
import com.bravalor.models.EpisodeComment
import com.bravalor.network.entities.comments.Comment
import com.bravalor.network.entities.comments.CreateCommentRequest
import com.bravalor.presenter.ui.episodes.viewmodels.comments.CommentsListViewModel
import com.bravalor.presenter.ui.episodes.viewmodels.comments.CommentsListViewModel.CommentType
import com.bravalor.presenter.ui.episodes.viewmodels.comments.ReplyReactionViewModel
import com.bravalor.presenter.ui.episodes.viewmodels.comments.UIState
import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavActivity
import com.bravalor.presenter.ui.widget.comments.ReportDialog
import com.bravalor.presenter.ui.widget.comments.ReportReasonModel
import com.google.gson.JsonArray
import java.time.Instant
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Comments under an episode: sort, paging, post, reply, like, dislike, delete own, report; through the app's view models. */
@RunWith(RobolectricTestRunner::class)
class CommentsTest {
    /**
     * The empty rule sets no content itself; the report-dialog test sets content on the scenario's
     * activity.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = TestGraph()
    /**
     * Assigned in open() only after the log-in has succeeded.
     */
    private lateinit var scenario: ActivityScenario<SubscriptionNavActivity>

    @Before
    fun open() {
        assertTrue(app.logIn() is OperationResult.Success)
        scenario = ActivityScenario.launch(SubscriptionNavActivity::class.java)
    }

    @After
    fun close() = scenario.close()

    /**
     * The block runs with server.state as its receiver, under that state's lock, so its reads and
     * writes don't race the server's own thread.
     */
    private fun <T> backEnd(read: stubs.backend.State.() -> T): T = synchronized(TestBackend.server.state) { TestBackend.server.state.read() }

    /**
     * Returns the new comment's id; a refused post fails on the cast or on a null.
     */
    private fun post(episodeId: String, text: String): Int = runBlocking {
        (app.comments.createComment(CreateCommentRequest(episodeId, Comment(text, emptyList()))) as OperationResult.Success).data!!.id!!
    }

    /** A signed-in list with the user's profile, as the comment sheet opens it. */
    private fun commentsWithUser(): CommentsListViewModel {
        // Waits until the profile is loaded; the tests that post, reply or react through the view
        // model start from here.
        val vm = scenario.viewModel<CommentsListViewModel>()
        vm.fetchLoggedUser()
        until("the user") { vm.uiState.value.userProfile != null }
        return vm
    }

    /**
     * Waits until isLoading is exactly false (null doesn't count) and the given check holds;
     * passing { true } waits only for loading to end.
     */
    private fun CommentsListViewModel.settle(what: String, done: (UIState) -> Boolean) =
        until(what) { uiState.value.isLoading == false && done(uiState.value) }

    @Test
    fun commentsPageByTenInTheStoredSortOrderAndReloadWhenTheOrderChanges() {
        // Eleven comments are posted on episode "8" in order, so ids.first() is "page 1"; the like
        // makes it first by popularity.
        val ids = (1..11).map { post("8", "page $it") }
        runBlocking { app.comments.likeComment(ids.first().toString()) }
        // The order is stored before collectSortByPreference, so the first load uses "newest".
        runBlocking { app.local.saveUserPreferenceCommentsSortBy("newest") }

        val vm = scenario.viewModel<CommentsListViewModel>()
        vm.collectSortByPreference("8", CommentType.EPISODE)
        vm.settle("the first page") { it.isLoaded == true && it.sortBy == "newest" && it.comments!!.isNotEmpty() }
        // Pages hold 10 comments: in newest order the first page runs from "page 11" down to "page
        // 2" and reports nextPage 2.
        assertEquals((11 downTo 2).map { "page $it" }, vm.uiState.value.comments!!.map { it.content })
        assertEquals(2, vm.uiState.value.nextPage)

        // scrollToBottom adds the next page to the list; afterwards all 11 are shown and nextPage
        // is null.
        vm.fetchComments("8", CommentType.EPISODE, scrollToBottom = true)
        vm.settle("the second page") { it.nextPage == null }
        assertEquals((11 downTo 1).map { "page $it" }, vm.uiState.value.comments!!.map { it.content })

        // Choosing another order stores it, and the list starts again from page 1 in that order.
        vm.saveCommentsSortByPreference("popularity")
        // Popularity puts the liked "page 1" first, and the reload starts from page 1, so the list
        // is back to 10 comments.
        vm.settle("the popular order") { it.sortBy == "popularity" && it.comments!!.firstOrNull()?.content == "page 1" }
        assertEquals(10, vm.uiState.value.comments!!.size)
        assertEquals("popularity", runBlocking { app.local.retrievePreferenceSortBy.first() })
    }

    @Test
    fun moreRepliesLoadUnderTheirCommentAndAFailedLoadStopsLoading() {
        // A parent with three replies is listed with only its first reply but a repliesCount of 3.
        val parentId = post("7", "Asking for replies")
        runBlocking {
            (1..3).forEach { app.comments.createReplyComment(CreateCommentRequest(parentId.toString(), Comment("reply $it", emptyList()))) }
        }
        runBlocking { app.local.saveUserPreferenceCommentsSortBy("newest") }
        val vm = scenario.viewModel<CommentsListViewModel>()
        vm.collectSortByPreference("7", CommentType.EPISODE)
        vm.settle("the comments") { it.isLoaded == true && it.comments!!.any { c -> c.id == parentId } }
        val shown = vm.uiState.value.comments!!.first { it.id == parentId }
        assertEquals(listOf("reply 1"), shown.firstReplies!!.map { it.content })
        assertEquals(3, shown.repliesCount)

        // Loading the replies fills firstReplies with all three, in the order they were created.
        vm.fetchCommentsReplies(parentId)
        vm.settle("the replies") { it.comments!!.first { c -> c.id == parentId }.firstReplies!!.size == 3 }
        assertEquals(listOf("reply 1", "reply 2", "reply 3"), vm.uiState.value.comments!!.first { it.id == parentId }.firstReplies!!.map { it.content })

        // The comment went away on the back end: its replies can't load, and the list stops loading.
        backEnd { comments.removeAll { it.id == parentId || it.parentId == parentId } }
        vm.fetchCommentsReplies(parentId)
        // Checks only that isLoading returns to false after the failed load; a loading flag left
        // on would time out here.
        vm.settle("the failed load") { true }
    }

    @Test
    fun aPostedCommentAndItsReplyShowFirstAndReachTheBackEnd() {
        val vm = commentsWithUser()
        vm.createComment("3", "First thoughts")
        // The new comment is listed first and the count becomes 1; isSubmitting is expected to
        // still read true afterwards.
        vm.settle("the comment") { it.commentsCount == 1 }
        val posted = vm.uiState.value.comments!!.first()
        assertEquals("First thoughts", posted.content)
        assertEquals(true, vm.uiState.value.isSubmitting)
        assertTrue(backEnd { comments.any { it.id == posted.id && it.targetId == 3 && it.content == "First thoughts" } })

        // A reply mentions the comment's author, as the reply field builds it.
        vm.enableReplyComment(posted)
        val draft = vm.uiState.value.replyComment!!
        assertEquals("@alexrivera", draft.mentions!!.single().let { "@" + it.username })
        vm.createReplyComment(1, draft.copy(content = "@alexrivera agreed"))
        vm.settle("the reply") { it.commentsCount == 2 }
        val parent = vm.uiState.value.comments!!.first { it.id == posted.id }
        assertEquals(listOf("@alexrivera agreed"), parent.firstReplies!!.map { it.content })
        assertEquals(1, parent.repliesCount)
        // Sending the reply resets replyComment to null, and the back end stores the mention with
        // the user's id.
        assertEquals(null, vm.uiState.value.replyComment)
        val reply = backEnd { comments.single { it.parentId == posted.id } }
        assertEquals("1", reply.mentions[0].asJsonObject["user_id"].asString)

        // A mention the user cancelled is not sent.
        vm.enableReplyComment(posted)
        // Clears the draft's mention, so the back end stores an empty mentions array.
        vm.cancelReplyCommentMention()
        vm.createReplyComment(1, vm.uiState.value.replyComment!!.copy(content = "no mention"))
        vm.settle("the second reply") { it.commentsCount == 3 }
        assertEquals(0, backEnd { comments.single { it.content == "no mention" }.mentions.size() })

        // A reply to a comment the list doesn't hold reaches the back end, and later posts still go.
        val elsewhere = post("3", "From another device")
        // A bare EpisodeComment with only an id and content stands for a comment the list doesn't
        // hold.
        vm.createReplyComment(1, EpisodeComment(id = elsewhere, content = "seen it"))
        vm.settle("the reply to an unlisted comment") { true }
        assertTrue(backEnd { comments.any { it.parentId == elsewhere && it.content == "seen it" } })
        // A later post must still reach the list, which shows the unlisted reply left the view
        // model able to post.
        vm.createComment("3", "Still here")
        vm.settle("a later comment") { it.comments!!.any { c -> c.content == "Still here" } }
    }

    @Test
    fun aBonusContentsCommentsArePostedAndListedUnderIt() {
        val vm = commentsWithUser()
        // BONUS_CONTENT reaches the back end as target type "BonusContent" with the given id.
        vm.createComment("2", "About the outtakes", CommentType.BONUS_CONTENT)
        vm.settle("the comment") { it.commentsCount == 1 }
        assertTrue(backEnd { comments.any { it.targetType == "BonusContent" && it.targetId == 2 && it.content == "About the outtakes" } })

        // Opened again, the sheet lists the bonus content's comments.
        vm.clearState()
        vm.fetchComments("2", CommentType.BONUS_CONTENT, false)
        vm.settle("the bonus comments") { it.isLoaded == true }
        assertTrue(vm.uiState.value.comments!!.any { it.content == "About the outtakes" })
    }

    @Test
    fun likeDislikeAndUndoAreShownAndRecordedAndARefusedOneChangesNothing() {
        val vm = commentsWithUser()
        vm.createComment("5", "Like me")
        vm.settle("the comment") { it.commentsCount == 1 }
        val comment = vm.uiState.value.comments!!.first()
        // Returns the kind of the comment's single reaction; singleOrNull gives null both when
        // there is none and when there is more than one.
        fun reaction() = backEnd { reactions.singleOrNull { it.commentId == comment.id }?.kind }

        vm.likeComment(comment)
        vm.settle("the like") { true }
        // A like sets isLiked and one like; a dislike then swaps both flags and counts, and a
        // second dislike removes the reaction and zeroes both counts.
        assertEquals(listOf(true, false, 1, 0), with(vm.uiState.value.comments!!.first()) { listOf(isLiked, isDisLiked, likes, dislikes) })
        assertEquals("like", reaction())

        vm.dislikeComment(vm.uiState.value.comments!!.first())
        vm.settle("the dislike") { true }
        assertEquals(listOf(false, true, 0, 1), with(vm.uiState.value.comments!!.first()) { listOf(isLiked, isDisLiked, likes, dislikes) })
        assertEquals("dislike", reaction())

        vm.dislikeComment(vm.uiState.value.comments!!.first())
        vm.settle("the undo") { true }
        assertEquals(listOf(false, false, 0, 0), with(vm.uiState.value.comments!!.first()) { listOf(isLiked, isDisLiked, likes, dislikes) })
        assertEquals(null, reaction())

        // The back end refuses a like on a comment that is gone: the comment is not shown liked.
        val gone = EpisodeComment(id = 999_999, likes = 0)
        vm.likeComment(gone)
        vm.settle("the refused like") { true }
        assertEquals(listOf(false, 0), listOf(gone.isLiked, gone.likes))
        vm.dislikeComment(gone)
        vm.settle("the refused dislike") { true }
        assertEquals(listOf(false, 0), listOf(gone.isDisLiked, gone.dislikes))
    }

    @Test
    fun ownRepliesAndCommentsAreDeletedFromTheListAndTheBackEnd() {
        val vm = commentsWithUser()
        vm.createComment("2", "To be deleted")
        vm.settle("the comment") { it.commentsCount == 1 }
        val posted = vm.uiState.value.comments!!.first()
        // mentions is nulled so the reply carries no mention; the copy keeps the posted id, so the
        // posted comment is the parent.
        vm.createReplyComment(1, posted.copy(content = "A reply", mentions = null))
        vm.settle("the reply") { it.commentsCount == 2 }
        val reply = vm.uiState.value.comments!!.first().firstReplies!!.single()

        // Deleting the reply drops commentsCount to 1, empties the parent's firstReplies and sets
        // repliesCount to 0; the parent's deletion then empties the list.
        vm.deleteComment(reply)
        vm.settle("the reply's deletion") { it.commentsCount == 1 }
        val parent = vm.uiState.value.comments!!.single()
        assertEquals(listOf<EpisodeComment>(), parent.firstReplies)
        assertEquals(0, parent.repliesCount)
        assertFalse(backEnd { comments.any { it.id == reply.id } })

        vm.deleteComment(parent)
        vm.settle("the comment's deletion") { it.commentsCount == 0 }
        assertEquals(listOf<EpisodeComment>(), vm.uiState.value.comments)
        assertFalse(backEnd { comments.any { it.id == posted.id } })
    }

    @Test
    fun anotherUsersCommentIsReportedAndAnOwnOneIsRefused() {
        // Adds a comment by another user straight into the back-end state, creating that user if
        // needed, so there is someone else's comment to report.
        val other = backEnd {
            val sam = userByEmail("sam@podcast.example") ?: createUser("sam@podcast.example", "password123", "Sam", "Lee", true)
            stubs.backend.Comment(newId(), sam.id, "Episode", 4, null, "Rude words", JsonArray(), Instant.now()).also { comments += it }
        }
        val vm = scenario.viewModel<CommentsListViewModel>()
        vm.createCommentReport(other.id.toString(), "spam", "Selling things")
        // The report must set the success flag and be stored with its reason and description.
        until("the report") { vm.uiState.value.isReportCommentSendSuccess == true }
        assertTrue(backEnd { reports.any { it.targetId == other.id && it.reason == "spam" && it.description == "Selling things" } })

        val own = post("4", "My own")
        // Reporting one's own comment is expected to fail, so the flag never changes and until()
        // would only time out; the fixed sleep and looper idle give the request time to finish
        // before the checks.
        vm.createCommentReport(own.toString(), "spam", "")
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, vm.uiState.value.isReportCommentSendSuccess)
        assertFalse(backEnd { reports.any { it.targetId == own } })
    }

    @Test
    fun theReportDialogSendsNothingBeforeAReasonIsChosen() {
        val reported = mutableListOf<String>()
        scenario.onActivity {
            it.setContent { ReportDialog("Report comment", listOf(ReportReasonModel("spam", "Spam")), onReport = { reason, _ -> reported += reason }) }
        }
        // Clicking the clickable node that shows "Report comment" before a reason is chosen must
        // not call onReport.
        compose.onNode(hasText("Report comment") and hasClickAction()).performClick()
        compose.waitForIdle()
        assertTrue(reported.isEmpty())
    }

    @Test
    fun aCommentOpenedFromANotificationTakesRepliesReactionsAndDeletion() {
        val parentId = post("9", "Opened from a notification")
        // Loads one comment by id, as a notification opens it, and sets replyToComment to that
        // comment, so a reply can be posted at once.
        val vm = scenario.viewModel<ReplyReactionViewModel>()
        vm.getComment(parentId.toString(), null, null)
        until("the comment") { vm.uiState.value.comment != null }
        assertEquals("Opened from a notification", vm.uiState.value.comment!!.content)
        assertEquals(parentId, vm.uiState.value.replyToComment!!.id)

        vm.createReplyComment(1, vm.uiState.value.replyToComment!!.copy(content = "@alexrivera thanks"))
        until("the reply") { vm.uiState.value.comment!!.firstReplies!!.isNotEmpty() && !vm.uiState.value.isLoading }
        val reply = vm.uiState.value.comment!!.firstReplies!!.single()
        assertEquals("@alexrivera thanks", reply.content)
        assertTrue(backEnd { comments.any { it.id == reply.id && it.parentId == parentId } })

        // reply = true marks the target as one of the comment's firstReplies.
        vm.likeComment(reply, reply = true)
        until("the like") { vm.uiState.value.comment!!.firstReplies!!.single().isLiked == true && !vm.uiState.value.isLoading }
        assertEquals("like", backEnd { reactions.single { it.commentId == reply.id }.kind })

        // The comment to delete is chosen before deleteComment, and its deleted flag is what the
        // wait checks.
        vm.chooseCommentToDelete(reply, reply = true)
        vm.deleteComment(reply)
        until("the deletion") { vm.uiState.value.commentToDelete?.deleted == true }
        assertFalse(backEnd { comments.any { it.id == reply.id } })

        // An unknown id sets commentNotFound and leaves comment null.
        vm.getComment("999999", null, null)
        until("not found") { vm.uiState.value.commentNotFound == true }
        assertEquals(null, vm.uiState.value.comment)
    }
}
