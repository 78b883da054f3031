package com.bravalor.presenter.service.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import androidx.media3.common.MediaItem
import androidx.media3.session.MediaLibraryService
import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.data.datasource.episodes.models.isExpiredTime
import com.bravalor.domain.episodes.GetCategoriesUseCase
import com.bravalor.domain.episodes.GetEpisodesUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

class PlayBackAudioState(
    private val audioServiceHandler: AudioServiceHandler,
    private val mediaLibrarySession: MediaLibraryService.MediaLibrarySession,
    private val getCategoriesUseCase: GetCategoriesUseCase,
    private val getEpisodesUseCase: GetEpisodesUseCase
){

    /**
     * Both are set only by initializeAudioFocus, which must run before requestAudioFocus;
     * onDestroy checks isInitialized before using them.
     */
    private lateinit var audioManager: AudioManager
    private lateinit var audioFocusRequest: AudioFocusRequest

    var isSessionReleased = false

    // creating scope for this object
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)

    // creating job
    private var fetchDataJob : Job? = null
    private var audioStateJob : Job? = null
    private var fetchMoreEpisodes : Job? = null

    private var audioFocused = false

    fun initializeAudioFocus(context: Context){
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioFocusRequest =
            AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(
                    android.media.AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build(),
                )
                .setAcceptsDelayedFocusGain(false)
                .setOnAudioFocusChangeListener { focusChange ->
                    when (focusChange) {
                        AudioManager.AUDIOFOCUS_GAIN -> {
                            // Focus regained, resume playback.
                            mediaLibrarySession.player.play()
                            audioFocused = true
                        }

                        // Every kind of loss pauses, including the duckable one, and
                        // AUDIOFOCUS_GAIN later resumes play.
                        AudioManager.AUDIOFOCUS_LOSS,
                        AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
                        AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK,
                            -> {
                            // Focus lost, pause playback.
                            mediaLibrarySession.player.pause()
                            audioFocused = false
                        }
                    }
                }
                .build()
    }

    fun manageAudioState(){
        // Cancelling first keeps a single collector on audioState, so states are not handled
        // twice.
        audioStateJob?.cancel() // canceling any existing job

        audioStateJob = scope.launch {
            //collecting each state
            audioServiceHandler.audioState.collectLatest { audioState ->
                // Ignore state changes once the session is released
                if (isSessionReleased) return@collectLatest
                // Playing and Progress both request audio focus, the skip states move the player,
                // PlayerError starts recovery, LastItemPlaying fetches more episodes, and any other
                // state does nothing.
                when(audioState){
                    is AudioState.Playing -> requestAudioFocus()
                    is AudioState.Progress -> requestAudioFocus()
                    is AudioState.SkipToNext -> seekToNext()
                    is AudioState.SkipToPrevious -> seekToPrevious()
                    is AudioState.PlayerError -> recoverFromPlayerError()
                    is AudioState.LastItemPlaying -> fetchMoreEpisodes()
                    else -> {}
                }
            }
        }
    }
    fun fetchCategories() {
        MediaItemTree.initializeTree()
        // Cancelling first keeps a single fetch running, so a repeated call does not add
        // categories twice.
        fetchDataJob?.cancel() // canceling any existing job

        fetchDataJob = scope.launch {
            // both categories will be fetch async
            val tasks = listOf(
                async { getCategoriesUseCase(EpisodeModel.MediaType.AUDIO.type, null) },
                async { getCategoriesUseCase(EpisodeModel.MediaType.VIDEO.type, null) }
            )

            // Sum of both lists, e.g. 5 audio and 3 video categories give 8 children for "root"; a
            // failed or empty response adds 0.
            var totalCategories = 0
            tasks.awaitAll().forEachIndexed { index, operationResult ->
                when (operationResult) {
                    is OperationResult.Success -> {
                        operationResult.data?.let {
                            // awaitAll keeps the order of the tasks list, so index 0 is always the
                            // AUDIO request and index 1 the VIDEO one; reordering the list without
                            // changing this line files categories under the wrong type.
                            val type = if (index == 0) EpisodeModel.MediaType.AUDIO else EpisodeModel.MediaType.VIDEO
                            MediaItemTree.addCategories(it, mediaType = type)
                            totalCategories += it.size
                        }
                    }
                    else -> {}
                }
            }

            // Now the whole categories are added, set the full length
            mediaLibrarySession.notifyChildrenChanged("root", totalCategories, null)

            // Now fetch episodes inside each category
            fetchEpisodesForEachCategory()
        }
    }

    // clear all the operations called when the service is being destroyed
    fun onDestroy(){
        isSessionReleased = true
        audioFocused = false
        // Focus is abandoned only if it was ever set up, so onDestroy is safe to call before
        // initializeAudioFocus.
        if (::audioManager.isInitialized && ::audioFocusRequest.isInitialized) {
            audioManager.abandonAudioFocusRequest(audioFocusRequest)
        }
        fetchDataJob?.cancel()
        audioStateJob?.cancel()
        fetchMoreEpisodes?.cancel()
        scope.coroutineContext.cancelChildren()
        fetchDataJob = null
        audioStateJob = null
        fetchMoreEpisodes = null
    }

    /**
     * All categories have been fetched and added to the hashmap
     * Now loading data for each category individually
     */
    private fun fetchEpisodesForEachCategory() {
        scope.launch {
            // each category is loaded in its own child coroutine
            supervisorScope {
                // supervisorScope lets one category's failed fetch end without cancelling the
                // other categories' fetches.
                // Only tree keys containing "CT_" count as category ids; every other key is skipped.
                MediaItemTree.getKeys().filter { it.contains(MediaItemTree.CATEGORY_PREFIX) }.forEach { categoryId ->
                    launch {
                        MediaItemTree.fetchEpisodes(
                            page = 1,
                            getEpisodesUseCase,
                            categoryId,
                            null,
                            onFinish = {
                                // Do nothing
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Error Type 1:
     * URL Expired, refresh the single item and update its position to place the playing cursor at
     * last point
     */
    private fun recoverFromPlayerError() {
        scope.launch {
            // Position and item are read together on Main so the resume point matches the item
            // being recovered.
            val currentMediaItem = currentMediaItem()
            // A missing item or URI counts as not expired and falls through to the generic
            // recovery.
            val isUrlExpired = currentMediaItem.mediaItem?.localConfiguration?.uri?.toString()?.isExpiredTime() ?: false
            if (isUrlExpired) {
                urlExpiredError(currentMediaItem)
            } else {
                genericPlayerError(currentMediaItem.currentPosition)
            }
        }
    }

    private suspend fun urlExpiredError(currentMediaItem: CurrentMediaItem){
        var retries = 0
        var isFoundResult = false

        // At most 3 attempts; retries only grows in onFail, while every other outcome ends the
        // loop by setting isFoundResult.
        while (!isFoundResult && retries < 3) {
            getEpisodeId()?.let { episodeId ->
                MediaItemTree.getParentId(episodeId)?.let { parentId ->
                    stopPlayer()
                    // Bundle.getInt returns 0 when the key is missing, which the page > 0 check
                    // below turns into page 1.
                    val page = currentMediaItem.mediaItem?.mediaMetadata?.extras?.getInt("episodesNextPage") ?: 1

                    MediaItemTree.fetchEpisodes(
                        page = if (page > 0) page else 1,
                        getEpisodesUseCase,
                        parentId,
                        null,
                        onFinish = { count ->
                            // An empty page leaves nothing to reload; otherwise the refreshed
                            // category is reloaded at the failing position.
                            if (count > 0) {
                                recoverFromSourceError(episodeId, parentId, currentMediaItem.currentPosition)
                            }
                            isFoundResult = true
                        },
                        onFail = {
                            retries++ // retry again
                        }
                    )
                } ?: kotlin.run {
                    // An episode with no parent category in the tree cannot be refetched, so
                    // recovery gives up here.
                    isFoundResult = true
                }
            } ?: kotlin.run {
                isFoundResult = true
            }
        }
    }
    /**
     * Error Type 2:
     * Any other error, reload the current item and resume it at its last position
     *
     * @param currentPosition position at which playback resumes
     */
    private suspend fun genericPlayerError(currentPosition: Long) {
        var retries = 0
        var isFoundResult = false

        while (!isFoundResult && retries < 3) {
            // Without a current episode id there is nothing to reload, so the whole function
            // returns rather than retrying.
            val episodeId = getEpisodeId() ?: kotlin.run {
                isFoundResult = true // if there is no episode id or parent available end it here
                return
            }

            MediaItemTree.getParentId(episodeId)?.let { parentId -> // trying to find id from hash map
                recoverFromSourceError(episodeId, parentId, currentPosition)
                isFoundResult = true
            } ?: kotlin.run { // well this is tricky in case it failed to find episode in hash map, so it is probably from search screen
                MediaItemTree.getSearchedItem(episodeId)?.let { searchItem ->
                    recoverFromSourceError(searchItem, currentPosition)
                    isFoundResult = true
                } ?: kotlin.run {
                    // Up to 3 lookups 200 ms apart, so recovery waits at most about 600 ms before
                    // giving up.
                    delay(200) // not found, try once again after a short wait
                    retries++
                }
            }
        }
    }

    /**
     * after a while, interacting with the app, data might become dry, fetch additional episodes dynamically
     */
    private fun fetchMoreEpisodes() {
        // this might be called in every next or every few episode
        // updating the playlist with items if the value was updated through out the playlist

        fetchMoreEpisodes?.cancel()

        // is it mandatory to let it fetch more episodes here?
        // maybe we can only observe modifications here?
        fetchMoreEpisodes = scope.launch {
            getEpisodeId()?.let { episodeId ->
                val currentMediaItem = currentMediaItem()
                var retries = 0
                var isFoundResult = false
                while (!isFoundResult && retries < 3) {
                    MediaItemTree.getParentId(episodeId)?.let { categoryId -> // trying to find id from hash map
                        val page = currentMediaItem.mediaItem?.mediaMetadata?.extras?.getInt("episodesNextPage") ?: 1
                        // A missing key reads as 0 and, like 1, means no further page is fetched.
                        if (page > 1) { // fetch the next page
                            MediaItemTree.fetchEpisodes(
                                page, getEpisodesUseCase, categoryId, episodeId,
                                onFinish = {
                                    // now the data is updated, let's add missing episodes to current player
                                    addMoreEpisodesToPlaylist(categoryId)
                                    isFoundResult = true
                                },
                                onFail = { // failed to fetch more episodes
                                    retries++
                                }
                            )
                        } else {
                            isFoundResult = true // nothing to fetch
                        }
                    } ?: kotlin.run {
                        isFoundResult = true // it should not be possible, since all data is created and querying here is from hash map
                        // still if it was true, just exiting
                    }
                }
            }
        }
    }

    private suspend fun recoverFromSourceError(episodeId: String, parentId: String, currentPosition: Long) {
        // Every player read and write in this class goes through Dispatchers.Main, while the scope
        // itself runs on Dispatchers.Default.
        withContext(Dispatchers.Main){
            val mediaItems = MediaItemTree.getChildren(parentId)
            // The episode's index is looked up in the same list that is handed to the handler,
            // together with the saved position.
            val index = MediaItemTree.getIndexInMediaItems(episodeId, mediaItems)
            audioServiceHandler.recoverFromSourceError(ArrayList(mediaItems), index, currentPosition)
        }
    }

    private suspend fun recoverFromSourceError(mediaItem: MediaItem, currentPosition: Long) {
        withContext(Dispatchers.Main){
            audioServiceHandler.recoverFromSourceError(mediaItem, currentPosition)
        }
    }

    private suspend fun addMoreEpisodesToPlaylist(categoryId: String){
        withContext(Dispatchers.Main){
            val mediaItems = MediaItemTree.getChildren(categoryId)
            // Skips the handler call when the category has no children, so nothing is added.
            if (mediaItems.isNotEmpty()) {
                audioServiceHandler.addMediaItemsAndKeepCurrentPlaying(ArrayList(mediaItems))
            }
        }
    }

    private suspend fun isPlayerPlaying(): Boolean {
        return withContext(Dispatchers.Main) { mediaLibrarySession.player.isPlaying }
    }

    private suspend fun getEpisodeId(): String? {
        return withContext(Dispatchers.Main) {
            audioServiceHandler.key
        }
    }

    private suspend fun currentMediaItem(): CurrentMediaItem {
        return withContext(Dispatchers.Main) {
            CurrentMediaItem(
                currentPosition = mediaLibrarySession.player.currentPosition,
                mediaItem = mediaLibrarySession.player.currentMediaItem
            )
        }
    }

    private suspend fun stopPlayer() {
        withContext(Dispatchers.Main){
            mediaLibrarySession.player.stop()
        }
    }

    internal suspend fun seekToNext() {
        withContext(Dispatchers.Main){
            mediaLibrarySession.player.seekToNext()
        }
    }

    internal suspend fun seekToPrevious() {
        withContext(Dispatchers.Main){
            mediaLibrarySession.player.seekToPrevious()
        }
    }

    private fun requestAudioFocus(){
        scope.launch {
            // Focus is requested only while not held and while the player is actually playing.
            if (!audioFocused){ // is it necessary to run it every time when player is playing?
                if (isPlayerPlaying()){
                    audioFocused = audioManager.requestAudioFocus(audioFocusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
                }
            }
        }
    }

    /**
     * Snapshot of the player taken on Main, so it can be read later on a background dispatcher.
     */
    data class CurrentMediaItem(
        val currentPosition: Long,
        val mediaItem: MediaItem?
    )
}
