/*
 * Keeps an in-memory browse tree of media3 MediaItems: a root node, category nodes keyed "CT_"
 * plus the category id, and episode nodes below them, all held in one ConcurrentHashMap keyed by
 * media id. A node stores its children's MediaItem objects as they were when linked, so a rebuilt
 * node reaches its parent only when addChild runs again. initializeTree must run before
 * addCategories, and addCategories before fetchEpisodes, because each step links only into nodes
 * that already exist. A separate lock-guarded search list is filled by searchRemoteEpisodes in a
 * cancellable job, and expandSearchedItem waits for that job to end before reading the list.
 */
package com.bravalor.presenter.service.audio

import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.google.common.collect.ImmutableList
import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.CategoryModel
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.data.datasource.episodes.models.EpisodeModel.MediaType
import com.bravalor.domain.episodes.GetEpisodesUseCase
import com.bravalor.presenter.utils.OrderBy
import com.bravalor.presenter.utils.SortedBy
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object MediaItemTree {

    private const val EPISODES_PER_PAGE = 20
    private const val EPISODES_SEARCH_PER_PAGE = 10

    const val ROOT_ID = "root"
    const val CATEGORY_PREFIX = "CT_"
    private const val EXTRA_EPISODE_MEDIA_TYPE = "episodeMediaType"

    const val EXTRA_EPISODES_NEXT_PAGE = "episodesNextPage"

    private const val EXTRA_KEY = "key"
    private const val EXTRA_SELECTED = "isSelected"

    /**
     * The children getter returns an immutable copy, so callers can iterate it while the tree
     * changes and cannot edit the node's list.
     */
    private class MediaItemNode(var mediaItem: MediaItem) {

        private val items = ArrayList<MediaItem>()

        val children: List<MediaItem>
            get() = ImmutableList.copyOf(items)

        fun addChild(childID: String) {
            // The child must already be in treeNodes or the call silently does nothing, which is
            // why addEpisode stores the node before linking it.
            val newItem = treeNodes[childID]?.mediaItem ?: return
            // A duplicate id is replaced at its existing index, keeping the order; a new id is
            // appended at the end.
            if (items.any { it.mediaId == childID }) {
                val index = items.indexOfFirst { it.mediaId == childID }
                items[index] = newItem
            } else {
                items.add(newItem)
            }
        }

        // Removes every child except the one with the given media id.
        fun clearChildren(keep: String?) {
            // With keep == null every child is removed, because no mediaId equals null.
            items.removeAll { it.mediaId != keep }
        }
    }

    /**
     * Shared map for root, category and episode nodes; the map is concurrent per key, but each
     * node's items list is a plain ArrayList.
     */
    private var treeNodes: ConcurrentHashMap<String, MediaItemNode> = ConcurrentHashMap()
    /**
     * Guarded by synchronizing on the list itself; the newest results sit at the front.
     */
    private val searchResult = ArrayList<MediaItem>()
    /**
     * The most recently launched search; expandSearchedItem polls its completion.
     */
    private var searchJob: Job? = null

    /**
     * The extras bundle always carries the id under "key" and the isSelected flag; the episode
     * media type and next page are added only when non-null, and the category becomes the album
     * title only when non-empty.
     */
    private fun buildMediaItem(
        mediaId: String,
        title: String,
        mediaUri: Uri? = null,
        iconUri: Uri? = null,
        isPlayable: Boolean,
        isBrowsable: Boolean,
        mediaType: Int? = null,
        episodeMediaType: MediaType? = null,
        category: String = "",
        nextPage: Int? = null,
        isSelected: Boolean = false,
    ): MediaItem {

        val metadata = MediaMetadata.Builder().also { mBuilder ->
            mBuilder.setTitle(title)
                .setDisplayTitle(title)
                .setIsBrowsable(isBrowsable)
                .setIsPlayable(isPlayable)
                .setExtras(Bundle().also { bundle ->
                    bundle.putString(EXTRA_KEY, mediaId)
                    bundle.putBoolean(EXTRA_SELECTED, isSelected)
                    episodeMediaType?.let { type ->
                        bundle.putString(EXTRA_EPISODE_MEDIA_TYPE, type.type)
                    }
                    nextPage?.let { page ->
                        bundle.putInt(EXTRA_EPISODES_NEXT_PAGE, page)
                    }
                })

            if (iconUri != null) {
                mBuilder.setArtworkUri(iconUri)
            }

            if (mediaType != null) {
                mBuilder.setMediaType(mediaType)
            }

            if (category.isNotEmpty()) {
                mBuilder.setAlbumTitle(category)
            }

        }.build()

        // Without a mediaUri the item has no localConfiguration, which is true of the root and
        // category nodes.
        return MediaItem.Builder()
            .setMediaId(mediaId)
            .setMediaMetadata(metadata)
            .also { if (mediaUri != null) it.setUri(mediaUri) }
            .build()

    }

    /**
     * Replaces any existing root node along with its children list, so categories must be added
     * again afterwards.
     */
    fun initializeTree() {
        val root = buildMediaItem(
            mediaId = ROOT_ID,
            title = "Home",
            isPlayable = false,
            isBrowsable = true
        )
        treeNodes[ROOT_ID] = MediaItemNode(root)
    }

    /**
     * The mediaType goes into each new category's extras, where fetchEpisodes reads it back to
     * choose what to request.
     */
    fun addCategories(categories: List<CategoryModel>, mediaType: MediaType) {
        for (category in categories) {
            val key = "${CATEGORY_PREFIX}${category.id}"
            // Ids already in treeNodes are not rebuilt, but every category is linked to root, which
            // replaces an existing link in place.
            if (!treeNodes.containsKey(key)) {
                val categoryItem = buildMediaItem(
                    mediaId = key,
                    title = category.name,
                    iconUri = if (category.imageUrl.isEmpty()) Uri.parse("https://media.example/images/gradient-logo.png")
                    else Uri.parse(category.imageUrl),
                    isPlayable = true,
                    isBrowsable = true,
                    mediaType = MediaMetadata.MEDIA_TYPE_PODCAST,
                    episodeMediaType = mediaType
                )

                treeNodes[key] = MediaItemNode(categoryItem)
            }
            // If initializeTree has not run, there is no root and nothing is linked.
            treeNodes[ROOT_ID]?.addChild(key)
        }
    }

    /**
     * Each fetched page replaces the category's children, except for keepMediaId. Example:
     * children [A,B,C], keep B, page [B,D] gives [B] after clearing, then B is replaced in place
     * and D is appended, giving [B,D]. Only public or unlocked episodes are added.
     */
    private fun addEpisodes(
        episodes: List<EpisodeModel>,
        category: CategoryModel,
        keepMediaId: String?,
        nextPage: Int?
    ) {
        // For an unknown category the clear is skipped and addChild does nothing, but episode
        // nodes still go into treeNodes.
        val id = "${CATEGORY_PREFIX}${category.id}"
        treeNodes[id]?.clearChildren(keepMediaId)

        for (episode in episodes) {
            if (episode.isPublic() || episode.isUnlocked()) {
                addEpisode(episode, category, nextPage)
            }
        }
    }

    private fun addEpisode(
        episode: EpisodeModel,
        category: CategoryModel,
        nextPage: Int?
    ) {

        val id = "${CATEGORY_PREFIX}${category.id}"

        // Every episode carries the page's nextPage, so the following page can be requested from
        // any child.
        val episodeItem = buildMediaItem(
            mediaId = episode.id,
            title = episode.name,
            mediaUri = Uri.parse(episode.url),
            iconUri = episode.artworkUri,
            isPlayable = true,
            isBrowsable = false,
            mediaType = MediaMetadata.MEDIA_TYPE_PODCAST_EPISODE,
            category = category.name,
            nextPage = nextPage
        )

        // Overwrites any node with the same episode id, so the stored item holds the latest
        // category name.
        treeNodes[episode.id] = MediaItemNode(episodeItem)
        treeNodes[id]?.addChild(episode.id)
    }

    fun getRootItem(): MediaItem? = treeNodes[ROOT_ID]?.mediaItem

    fun getItem(id: String): MediaItem? = treeNodes[id]?.mediaItem

    fun getChildren(id: String): List<MediaItem> = treeNodes[id]?.children ?: emptyList()

    /**
     * Returns the map's live key view, not a snapshot.
     */
    fun getKeys(): Set<String> = treeNodes.keys

    /**
     * Fills fields missing from the incoming item with the stored metadata; populate copies the
     * incoming item's set fields over the stored ones. The uri always comes from the stored item,
     * and an unknown id gives null.
     */
    fun expandItem(item: MediaItem): MediaItem? {
        val originalItem = getItem(item.mediaId) ?: return null
        val fullMetaData = originalItem.mediaMetadata
            .buildUpon()
            .populate(item.mediaMetadata)
            .build()
        return item.buildUpon()
            .setMediaMetadata(fullMetaData)
            .setUri(originalItem.localConfiguration?.uri)
            .build()
    }

    // Waits for a running search to finish before looking the item up in the search results.
    suspend fun expandSearchedItem(item: MediaItem): MediaItem? {
        // Reads the list only when no search has started or the last one has finished; a cancelled
        // job also counts as completed once its cancellation ends.
        if (searchJob == null || searchJob?.isCompleted == true) {
            val searchItem = synchronized(searchResult) {
                searchResult.firstOrNull { it.mediaId == item.mediaId }
            } ?: return null
            val fullMetaData = searchItem.mediaMetadata
                .buildUpon()
                .populate(item.mediaMetadata)
                .build()
            return item.buildUpon()
                .setMediaMetadata(fullMetaData)
                .setUri(searchItem.localConfiguration?.uri)
                .build()
        } else {
            // Polls once a second by recursion, so each second of a running search adds one call
            // level.
            delay(1.seconds)
            return expandSearchedItem(item)
        }
    }

    fun getSearchedItem(mediaId: String): MediaItem? {
        return synchronized(searchResult) { searchResult.firstOrNull { it.mediaId == mediaId } }
    }

    /**
     * Returns a snapshot copy of the list.
     */
    fun searchResult(): List<MediaItem> = synchronized(searchResult) { ImmutableList.copyOf(searchResult) }

    /**
     * Depth-first search from parentId that descends only into browsable children and returns the
     * first node listing mediaId. Example: episode E under CT_5 under root gives "CT_5", since
     * CT_5 is browsable and episodes are not.
     */
    fun getParentId(mediaId: String, parentId: String = ROOT_ID): String? {
        treeNodes[parentId]?.children.orEmpty().forEach {
            if (it.mediaId == mediaId) {
                return parentId
            }
            if (it.mediaMetadata.isBrowsable == true) {
                val result = getParentId(mediaId, it.mediaId)
                if (result != null) return result
            }
        }
        return null
    }

    /**
     * Returns 0 when the id is missing, which is the same result as a match at the first position.
     */
    fun getIndexInMediaItems(mediaId: String, mediaItems: List<MediaItem>): Int {
        for ((index, item) in mediaItems.withIndex()) {
            if (item.mediaId == mediaId) {
                return index
            }
        }
        return 0
    }

    /**
     * Only nodes carrying the episode media type extra, which are category nodes, trigger a
     * request; any other or unknown id reports onFinish(0).
     */
    suspend fun fetchEpisodes(
        page: Int,
        getEpisodesUseCase: GetEpisodesUseCase,
        parentId: String,
        keepMediaId: String?,
        onFinish: suspend (Int) -> Unit,
        onFail: () -> Unit = {}
    ) {
        getItem(parentId)?.let { item ->
            val episodeMediaType = item.mediaMetadata.extras?.getString(
                EXTRA_EPISODE_MEDIA_TYPE
            )
            if (episodeMediaType != null) {
                // Category node ids have the form "CT_<categoryId>".
                val categoryId = parentId.split(
                    "_"
                )[1].toInt()
                val categoryName = item.mediaMetadata.title?.toString() ?: ""
                val category = CategoryModel(categoryId, categoryName)
                val operationResult = getEpisodesUseCase(
                    page = page,
                    perPage = EPISODES_PER_PAGE,
                    category = category.id.toString(),
                    season = null,
                    mediaType = MediaType.valueOf(episodeMediaType.uppercase()).type,
                    featured = null,
                    sortDirection = OrderBy.DESC.type,
                    sortBy = SortedBy.NEW.type
                )
                // A success with null data leaves the tree unchanged and reports 0. A failure
                // waits 500 ms and calls onFail without calling onFinish.
                if (operationResult is OperationResult.Success) {
                    operationResult.data?.let {
                        addEpisodes(it.episodes, category, keepMediaId = keepMediaId, it.nextPage)
                    }
                    onFinish(operationResult.data?.episodes?.size ?: 0)
                } else {
                    delay(500)
                    onFail()
                }
            } else {
                onFinish(0)
            }
        } ?: run {
            onFinish(0)
        }
    }

    suspend fun searchRemoteEpisodes(
        getEpisodesUseCase: GetEpisodesUseCase,
        query: String,
        onFinish: (Int) -> Unit
    ) {
        // withContext returns only after its launched child finishes, so the caller stays
        // suspended until this search completes or is cancelled.
        withContext(Dispatchers.IO) {
            // A new query cancels the previous search job before the new one replaces it in
            // searchJob.
            searchJob?.cancel()
            searchJob = launch {
                val operationResult = getEpisodesUseCase(
                    page = 1,
                    perPage = EPISODES_SEARCH_PER_PAGE,
                    category = "",
                    season = null,
                    mediaType = "",
                    featured = null,
                    sortDirection = OrderBy.ASC.type,
                    sortBy = SortedBy.NEW.type,
                    query = query
                )
                if (operationResult is OperationResult.Success) {
                    operationResult.data?.let { episodeResult ->
                        synchronized(searchResult) {
                        for (episode in episodeResult.episodes) {
                            val episodeItem = buildMediaItem(
                                mediaId = episode.id,
                                title = episode.name,
                                mediaUri = Uri.parse(episode.url),
                                iconUri = episode.artworkUri,
                                isPlayable = true,
                                isBrowsable = false,
                                mediaType = MediaMetadata.MEDIA_TYPE_PODCAST_EPISODE
                            )

                            // Existing ids are removed and every result is inserted at the front,
                            // so the response order is reversed ahead of older entries. Example:
                            // [] plus response [A,B] gives [B,A].
                            val existingIndex = searchResult.indexOfFirst { item ->
                                item.mediaId == episode.id
                            }

                            if (existingIndex >= 0) {
                                searchResult.removeAt(existingIndex)
                            }

                            searchResult.add(0, episodeItem)
                        }
                        // Drop results whose title doesn't match the query once the list grows too large.
                        if (searchResult.size > EPISODES_SEARCH_PER_PAGE) {
                            searchResult.removeIf { item ->
                                !(item.mediaMetadata.title?.contains(query) ?: true)
                            }
                        }
                        }
                        // Called outside the lock with the response's episode count, not the list
                        // size.
                        onFinish(episodeResult.episodes.size)
                    }
                } else {
                    // Unlike fetchEpisodes, a failed search reports 0 through onFinish and gets no
                    // retry delay.
                    onFinish(0)
                }
            }
        }
    }

    /**
     * Logs every node and its children under a fixed tag; the order follows the map's iteration
     * order.
     */
    fun printTree() {
        treeNodes.values.forEach { node ->
            Log.d("PlayBackService", "mediaId:${node.mediaItem.mediaId}")
            node.children.forEach { child ->
                Log.d("PlayBackService", " - child -> mediaId:${child.mediaId}")
            }
        }
    }

}
