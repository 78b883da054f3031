/*
 * Exercises EpisodesLocalDataSourceImp on a Couchbase database named "episodes_db": it saves four
 * episodes under two user ids, then filters them by download state and media type, counts them and
 * deletes one. Several checks open a new store on the same database name, so they read what an
 * earlier instance wrote rather than what one object holds in memory.
 */
package com.bravalor.data

import androidx.test.core.app.ApplicationProvider
import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.local.EpisodesLocalDataSourceImp
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.data.datasource.episodes.models.EpisodeModel.DownloadState
import com.bravalor.data.datasource.episodes.models.EpisodeModel.MediaType
import com.lanlenor.couchbasewrapper.database.CouchbaseDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The downloads store: what each user keeps, its filters and counts, and deletes that last. */
@RunWith(RobolectricTestRunner::class)
class DownloadsStoreTest {
    private fun store() = EpisodesLocalDataSourceImp(CouchbaseDatabase(ApplicationProvider.getApplicationContext(), "episodes_db"))

    /**
     * Casts to Success, so an Error result fails the test with a ClassCastException.
     */
    private fun <T> OperationResult<T>.data(): T = (this as OperationResult.Success<T>).data

    @Test
    fun filtersAndCountsKeepToTheUserStateAndMediaType() = runBlocking {
        val store = store()
        store.saveEpisode(EpisodeModel(id = "1", name = "a", mediaType = MediaType.AUDIO, downloadState = DownloadState.Finished), "7")
        store.saveEpisode(EpisodeModel(id = "2", name = "v", mediaType = MediaType.VIDEO, downloadState = DownloadState.Finished), "7")
        store.saveEpisode(EpisodeModel(id = "3", name = "b", mediaType = MediaType.AUDIO, downloadState = DownloadState.Error), "7")
        // Episode "4" belongs to user "8" and must not show up in any query for "7".
        store.saveEpisode(EpisodeModel(id = "4", name = "o", mediaType = MediaType.AUDIO, downloadState = DownloadState.Finished), "8")

        fun ids(state: DownloadState?, type: MediaType?) = store().let { runBlocking { it.getAllEpisodes(state, type, "7") } }.data().map { it.id }.sorted()
        // A null argument means no filter on that field: audio for user "7" gives "1" and "3" (of
        // any state), and Finished gives "1" and "2" (of any type).
        assertEquals(listOf("1", "3"), ids(null, MediaType.AUDIO))
        assertEquals(listOf("1", "2"), ids(DownloadState.Finished, null))
        // The expected counts leave out episode "3", which is in Error state: both finished
        // episodes give 2 with no type, and only "1" gives 1 for AUDIO.
        assertEquals(2, store.getEpisodesCount(null, "7").data())
        assertEquals(1, store.getEpisodesCount(MediaType.AUDIO, "7").data())

        // Deletion returns true; a new store then reads null for "1" while "2" is still there.
        assertEquals(true, store.deleteEpisode("1").data())
        assertEquals(null, store().getEpisode("1").data())
        assertEquals("v", store().getEpisode("2").data()?.name)
    }
}
