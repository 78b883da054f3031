/*
 * Calls app.episodes and app.comments against the test back end after @Before has logged in, so
 * the requests carry a session. One test checks each getEpisodes filter in turn (category, media
 * type, title search, ascending sort and paging), and the other posts a comment and reads it back.
 * The nine getEpisodes arguments are positional; as used here, the first two are page and page
 * size, the third a category id, the fifth a media type, the seventh search text, and the eighth
 * and ninth the sort direction and field.
 */
package com.bravalor.data

import com.bravalor.TestGraph
import com.bravalor.data.base.OperationResult
import com.bravalor.network.entities.comments.Comment
import com.bravalor.network.entities.comments.CreateCommentRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The episode lists' filters and a comment, through the app's repositories and the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class EpisodesAndCommentsTest {
    private val app = TestGraph()

    @Before
    fun logIn() {
        app.logIn()
    }

    /**
     * Works on a nullable result and casts it to Success, so a null or an Error fails the test.
     */
    private fun <T> OperationResult<T>?.data(): T = (this as OperationResult.Success<T>).data

    @Test
    fun episodesFollowTheCategoryMediaTypeSearchSortAndPaging() = runBlocking {
        val category = app.episodes.getCategories("audio", null).data()!!.first()
        val inCategory = app.episodes.getEpisodes(1, 10, category.id, null, "audio", null, null, null, null).data().data!!
        assertTrue(inCategory.isNotEmpty())
        // The category id is compared as text, because the episode carries it in a different type
        // from the category's id.
        assertTrue(inCategory.all { it.attributes?.category?.id.toString() == category.id && it.attributes?.mediaType == "audio" })

        val video = app.episodes.getEpisodes(1, 10, null, null, "video", null, null, null, null).data().data!!
        assertTrue(video.isNotEmpty() && video.all { it.attributes?.mediaType == "video" })

        val title = inCategory.first().attributes!!.title!!
        val found = app.episodes.getEpisodes(1, 10, null, null, null, null, title, null, null).data().data!!
        // Searching by the exact title of a listed episode must return that one episode alone.
        assertEquals(listOf(title), found.map { it.attributes?.title })

        val ascending = app.episodes.getEpisodes(1, 10, null, null, "audio", null, null, "asc", "published_at").data().data!!
        val dates = ascending.map { it.attributes?.publishData!! }
        // Ascending order holds when the list of dates equals its own sorted copy.
        assertEquals(dates.sorted(), dates)

        val firstPage = app.episodes.getEpisodes(1, 2, null, null, "audio", null, null, null, null).data()
        val secondPage = app.episodes.getEpisodes(2, 2, null, null, "audio", null, null, null, null).data()
        assertEquals(2, firstPage.data!!.size)
        // With a page size of 2, the first page holds 2 episodes and reports nextPage 2, and pages
        // 1 and 2 share no id.
        assertEquals(2, firstPage.meta?.nextPage)
        assertTrue(firstPage.data!!.map { it.id }.intersect(secondPage.data!!.map { it.id }.toSet()).isEmpty())
    }

    @Test
    fun aPostedCommentIsListedUnderItsEpisode() = runBlocking {
        val episodeId = app.episodes.getEpisodes(1, 1, null, null, "audio", null, null, null, null).data().data!!.first().id!!
        val posted = app.comments.createComment(CreateCommentRequest(episodeId, Comment("Great episode", emptyList()))).data()
        val listed = app.comments.getComments(1, episodeId, "newest").data().data
        // The list is read in "newest" order, so the comment just posted comes first.
        assertEquals(posted.id, listed.first().id)
        assertEquals("Great episode", listed.first().attributes?.content)
    }
}
