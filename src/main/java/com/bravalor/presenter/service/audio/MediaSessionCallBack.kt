/*
 * Serves a media library session by answering browse, item, search and subscription requests from
 * controllers out of MediaItemTree, and turns items a controller asks to play into a playable list
 * with a start index and position. Lookups that may be slow run as futures on an IO coroutine
 * scope, while root, child and subscription answers are returned at once. Media button next and
 * previous presses become AudioServiceHandler state updates. Connect and disconnect callbacks
 * report through onConnectionChanged whether any controller is connected. Search takes two steps:
 * onSearch runs the remote search and notifies the browser, then onGetSearchResult pages what
 * MediaItemTree.searchResult() returns.
 */
package com.bravalor.presenter.service.audio

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import android.util.Log
import android.view.KeyEvent
import androidx.media3.common.MediaItem
import androidx.media3.session.LibraryResult
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.MediaLibraryService.LibraryParams
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSession.MediaItemsWithStartPosition
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.bravalor.domain.episodes.GetEpisodesUseCase
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.guava.future

@SuppressLint("UnsafeOptInUsageError")
open class MediaSessionCallBack(
    private val onConnectionChanged: (Boolean) -> Unit,
    internal val audioServiceHandler: AudioServiceHandler,
    private val getEpisodesUseCase: GetEpisodesUseCase,
    private val context: Context
) : MediaLibraryService.MediaLibrarySession.Callback {
    /**
     * Every future-returning callback below except the immediate ones runs its block on this
     * scope, so MediaItemTree lookups and the remote search stay off the calling thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    override fun onGetLibraryRoot(
        session: MediaLibraryService.MediaLibrarySession,
        browser: MediaSession.ControllerInfo,
        params: MediaLibraryService.LibraryParams?
    ): ListenableFuture<LibraryResult<MediaItem>> {
        // If the tree has no root item, the browser gets RESULT_ERROR_BAD_VALUE instead of a root.
        val rootItem = MediaItemTree.getRootItem()
            ?: return Futures.immediateFuture(LibraryResult.ofError(LibraryResult.RESULT_ERROR_BAD_VALUE))
        // These params mark the library as online and recent, and they go back with the root item.
        val libParams = LibraryParams.Builder()
            .setOffline(false)
            .setRecent(true)
            .build()
        return Futures.immediateFuture(LibraryResult.ofItem(rootItem, libParams))
    }

    override fun onGetItem(
        session: MediaLibraryService.MediaLibrarySession,
        browser: MediaSession.ControllerInfo,
        mediaId: String
    ): ListenableFuture<LibraryResult<MediaItem>> = scope.future {
        // A missing ID is reported as a BAD_VALUE result inside a successful future, not as a
        // failed future.
        MediaItemTree.getItem(mediaId)?.let { mediaItem ->
            Log.d(TAG, "onGetItem:$mediaId")
            LibraryResult.ofItem(mediaItem, null)
        }
            ?: run {
                Log.d(TAG, "onGetItem:$mediaId Error")
                LibraryResult.ofError(LibraryResult.RESULT_ERROR_BAD_VALUE)
            }
    }

    override fun onGetChildren(
        session: MediaLibraryService.MediaLibrarySession,
        browser: MediaSession.ControllerInfo,
        parentId: String,
        page: Int,
        pageSize: Int,
        params: MediaLibraryService.LibraryParams?
    ): ListenableFuture<LibraryResult<ImmutableList<MediaItem>>> {
        val libParams = LibraryParams.Builder()
            .setOffline(false)
            .setRecent(true)
            .build()
        // Runs on the calling thread and returns only the children of the requested page.
        val allItems = MediaItemTree.getChildren(parentId)
        // The multiplication is done in Long so a large page does not overflow Int, and the result
        // is clamped to the list size. For example, page 2 with pageSize 10 over 25 items gives
        // from 20 and returns items 20 to 24. A page past the end gives from 25 and an empty list,
        // and a negative page starts at 0.
        val from = (page.toLong() * pageSize).coerceIn(0L, allItems.size.toLong()).toInt()
        // A negative pageSize is raised to 0, so take returns an empty page instead of throwing.
        val items = allItems.drop(from).take(pageSize.coerceAtLeast(0))
        Log.d(TAG, "onGetChildren:parent:$parentId:size:${items.size}")
        return Futures.immediateFuture(
            LibraryResult.ofItemList(ImmutableList.copyOf(items), libParams)
        )
    }

    override fun onAddMediaItems(
        mediaSession: MediaSession,
        controller: MediaSession.ControllerInfo,
        mediaItems: List<MediaItem>
    ): ListenableFuture<List<MediaItem>> {
        // Requested items are resolved on the IO scope; the future may hold fewer items than were
        // requested.
        return scope.future {
            resolveMediaItems(mediaItems)
        }
    }

    override fun onSetMediaItems(
        mediaSession: MediaSession,
        controller: MediaSession.ControllerInfo,
        mediaItems: List<MediaItem>,
        startIndex: Int,
        startPositionMs: Long
    ): ListenableFuture<MediaItemsWithStartPosition> {
        return scope.future {
            when {
                // Only a single requested item is expanded into a whole playlist. If that
                // expansion yields nothing, an empty list is returned with the caller's index and
                // position. Zero or several items are resolved one by one and keep the caller's
                // startIndex unchanged.
                mediaItems.size == 1 -> mediaItems.first()
                    .maybeExpandSingleItemToPlaylist(startIndex, startPositionMs)
                    ?: MediaItemsWithStartPosition(
                    emptyList(),
                    startIndex,
                    startPositionMs
                )

                else -> MediaItemsWithStartPosition(
                    resolveMediaItems(mediaItems),
                    startIndex,
                    startPositionMs
                )
            }
        }
    }

    override fun onSearch(
        session: MediaLibraryService.MediaLibrarySession,
        browser: MediaSession.ControllerInfo,
        query: String,
        params: MediaLibraryService.LibraryParams?
    ): ListenableFuture<LibraryResult<Void>> {
        return scope.future {
            // The callback's value is the result count, and it goes to notifySearchResultChanged.
            // The browser is then expected to fetch the items through onGetSearchResult.
            MediaItemTree.searchRemoteEpisodes(getEpisodesUseCase, query) {
                session.notifySearchResultChanged(browser, query, it, params)
            }
            // The Void result is returned only after searchRemoteEpisodes returns on this scope.
            LibraryResult.ofVoid()
        }
    }

    override fun onGetSearchResult(
        session: MediaLibraryService.MediaLibrarySession,
        browser: MediaSession.ControllerInfo,
        query: String,
        page: Int,
        pageSize: Int,
        params: MediaLibraryService.LibraryParams?
    ): ListenableFuture<LibraryResult<ImmutableList<MediaItem>>> {
        return scope.future {
            // Only the requested page of the stored result comes back, as in onGetChildren.
            val allItems = MediaItemTree.searchResult()
            // Paging uses the same clamping as onGetChildren. Unlike there, the caller's params
            // are passed back as they came, and may be null.
            val from = (page.toLong() * pageSize).coerceIn(0L, allItems.size.toLong()).toInt()
            LibraryResult.ofItemList(allItems.drop(from).take(pageSize.coerceAtLeast(0)), params)
        }
    }

    /**
     * Items with an empty mediaId are dropped first. Items that expandItem maps to null are
     * dropped next, so the result can be shorter than the input, and a caller's index into the
     * input may no longer line up.
     */
    private fun resolveMediaItems(
        mediaItems: List<MediaItem>
    ) = mediaItems.filter {
            it.mediaId.isNotEmpty()
        }.mapNotNull { mediaItem ->
            MediaItemTree.expandItem(mediaItem)
        }

    /**
     * Builds the playlist from the tree and chooses the start index and position. It returns null
     * when nothing playable was found, and onSetMediaItems then substitutes an empty list.
     */
    private suspend fun MediaItem.maybeExpandSingleItemToPlaylist(
        startIndex: Int,
        startPositionMs: Long
    ): MediaItemsWithStartPosition? {
        val playlist = ArrayList<MediaItem>()
        var indexInPlaylist = startIndex
        var startPosition = startPositionMs

        val item = MediaItemTree.getItem(mediaId)
        if (item != null) {
            when {
                // For an ID without "CT_", "root" plays all root children from the caller's index.
                // Any other ID plays its siblings under its parent.
                !item.mediaId.contains("CT_") -> {
                    when (item.mediaId) {
                        "root" -> {
                            playlist.addAll(
                                MediaItemTree.getChildren(
                                    item.mediaId
                                )
                            )
                            Log.d(
                                TAG,
                                "maybeExpand:from root:size:${playlist.size}"
                            )
                        }

                        else -> {
                            Log.d(
                                TAG,
                                "maybeExpand:getParent:searchQuery:null"
                            )
                            // If the item has no parent, the playlist stays empty and the method
                            // returns null.
                            MediaItemTree.getParentId(item.mediaId)?.let { parentId ->
                                playlist.addAll(
                                    MediaItemTree.getChildren(
                                        parentId
                                    )
                                )
                                // The start index becomes the item's own position among its
                                // siblings. A negative value from this lookup is clamped to 0
                                // further down.
                                indexInPlaylist = MediaItemTree.getIndexInMediaItems(
                                    item.mediaId,
                                    playlist
                                )
                                Log.d(
                                    TAG,
                                    "maybeExpand:getParent:getChildren:size:${playlist.size}"
                                )
                            }
                        }
                    }
                }
                else -> {
                    // For an ID containing "CT_", the item's own children form the playlist.
                    playlist.addAll(MediaItemTree.getChildren(item.mediaId))
                    // Category children may still be loading; retry once after a pause.
                    if (playlist.isEmpty()) {
                        delay(5.seconds)
                        playlist.addAll(MediaItemTree.getChildren(item.mediaId))
                    }
                    // The handler's key and position are read on the main thread. When a key is
                    // set, playback resumes at that key's index and at the player's current
                    // position. When key is null, the caller's index and position are kept.
                    runBlocking(Dispatchers.Main) {
                        audioServiceHandler.key?.let {
                            indexInPlaylist = MediaItemTree.getIndexInMediaItems(
                                it,
                                playlist
                            )
                            startPosition = audioServiceHandler.getCurrentPosition()
                        }
                    }

                    Log.d(
                        TAG,
                        "maybeExpand:from categories:size:${playlist.size}"
                    )
                }
            }

        } else {
            // An item not found in the tree goes through expandSearchedItem, which yields either a
            // one-item playlist or nothing.
            val expandedItem = MediaItemTree.expandSearchedItem(this)
            Log.d(TAG, "maybeExpand:search2:expanded:${expandedItem?.localConfiguration?.uri}")
            expandedItem?.let {
                playlist.add(it)
            }
        }

        return if (playlist.isNotEmpty()) {
            // Negative values are clamped, so a start position of -1 becomes 0 ms and an index of
            // -1 becomes the first item.
            startPosition = if (startPosition >= 0) startPosition
            else 0L
            indexInPlaylist = if (indexInPlaylist >= 0) indexInPlaylist
            else 0

            Log.d(
                TAG,
                "maybeExpand:playlist:${playlist.size}:indexInPlaylist:$indexInPlaylist:startPosition:$startPosition"
            )
            MediaItemsWithStartPosition(playlist, indexInPlaylist, startPosition)
        } else {
            Log.d(TAG, "maybeExpand:playlist:empty")
            null
        }
    }

    override fun onMediaButtonEvent(
        session: MediaSession,
        controllerInfo: MediaSession.ControllerInfo,
        intent: Intent
    ): Boolean {
        // API 33 and later use the typed getParcelableExtra. Older versions use the deprecated
        // form with a safe cast, so an extra that is not a KeyEvent gives null.
        val event: KeyEvent? =
            if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra(
                    Intent.EXTRA_KEY_EVENT,
                    KeyEvent::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>(Intent.EXTRA_KEY_EVENT) as? KeyEvent
            }
        // Only ACTION_DOWN of next and previous is consumed by returning true. The matching key-up
        // events and every other key fall through to the default handling.
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_MEDIA_NEXT -> {
                    audioServiceHandler.updateAppState(AudioState.SkipToNext(context))
                    return true
                }

                KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                    audioServiceHandler.updateAppState(AudioState.SkipToPrevious(context))
                    return true
                }
            }
        }
        return super.onMediaButtonEvent(session, controllerInfo, intent)
    }
    override fun onConnect(session: MediaSession, controller: MediaSession.ControllerInfo): MediaSession.ConnectionResult {
        Log.d(TAG, "onConnect")
        val connectionResult = super.onConnect(session, controller)
        // The accepted session commands are the defaults plus every available player command, and
        // the player commands themselves are passed on unchanged.
        val availableSessionCommands = connectionResult.availableSessionCommands.buildUpon()
        // Mirror the available player commands as session commands.
        for (i in 0 until connectionResult.availablePlayerCommands.size()) {
            availableSessionCommands.add(connectionResult.availablePlayerCommands[i])
        }
        return MediaSession.ConnectionResult.accept(
            availableSessionCommands.build(),
            connectionResult.availablePlayerCommands
        )
    }
    override fun onPostConnect(session: MediaSession, controller: MediaSession.ControllerInfo) {
        Log.d(TAG, "onPostConnect")
        super.onPostConnect(session, controller)
        // Reports true after every controller connects. onDisconnected reports false once no
        // controller remains connected.
        onConnectionChanged(true)
    }

    override fun onDisconnected(session: MediaSession, controller: MediaSession.ControllerInfo) {
        Log.d(TAG, "onDisconnected")
        super.onDisconnected(session, controller)
        // False is reported only when the session has no connected controller left after this one
        // leaves.
        onConnectionChanged(session.connectedControllers.isNotEmpty())
    }
    override fun onSubscribe(
        session: MediaLibraryService.MediaLibrarySession,
        browser: MediaSession.ControllerInfo,
        parentId: String,
        params: MediaLibraryService.LibraryParams?
    ): ListenableFuture<LibraryResult<Void>> {
        Log.d(TAG, "onSubscribe:parentId:$parentId")
        return Futures.immediateFuture(
            if (parentId == "root") {
                LibraryResult.ofVoid()
            } else {
                LibraryResult.ofError(LibraryResult.RESULT_ERROR_BAD_VALUE)
            }
        )
    }

    companion object {
        private const val TAG = "PlayBackService"
    }

    override fun onPlaybackResumption(
        mediaSession: MediaSession,
        controller: MediaSession.ControllerInfo
    ): ListenableFuture<MediaItemsWithStartPosition> {
        // Resumption always answers with an empty list at index 0 and position 0.
        Log.d(TAG, "onPlaybackResumption")
        // Your app is responsible for storing the playlist and the start position
        // to use here
        return Futures.immediateFuture(
            MediaItemsWithStartPosition(emptyList(), 0, 0)
        )
    }
}
