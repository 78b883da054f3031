/*
 * Drives podcast playback for the home screens by holding two StateFlows: player-wide state (audio
 * quality, episode list response) and the state of the playing episode (current episode,
 * visibility, timer, order, download status). Most work goes to helper objects built in init, each
 * given a reference back to this view model so they can read and update its flows. Starting an
 * episode either replays or pauses the item already loaded in the service handler or builds a new
 * media item and seeks it to saved progress. Audio quality comes from a preference flow: it is
 * seeded once, tracked afterwards, and changing it saves the preference and swaps the current
 * item's URL while keeping progress. Next/previous goes through the sticky player manager, or
 * through handler skip events while Android Auto is connected.
 */
package com.bravalor.presenter.ui.home.viewmodels.audio

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.domain.episodes.GetNextAndPreviousEpisodeUseCase
import com.bravalor.domain.episodes.PlayedEpisodeUseCase
import com.bravalor.domain.episodes.SavePlayBackEpisodeUseCase
import com.bravalor.domain.userpreferences.GetAudioQualityUserPreferenceUseCase
import com.bravalor.domain.userpreferences.SaveAudioQualityUserPreferenceUseCase
import com.bravalor.models.PodcastQualityType
import com.bravalor.network.entities.EpisodesResponse
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.service.audio.AudioState
import com.bravalor.presenter.ui.home.StickyPlayerStore
import com.bravalor.presenter.ui.home.toStickyPlayerItem
import com.bravalor.presenter.ui.home.viewmodels.audio.datasource.AudioPlayerDatasource
import com.bravalor.presenter.ui.home.viewmodels.audio.datasource.MediaItemType
import com.bravalor.presenter.ui.listen.model.TimerData
import com.bravalor.presenter.ui.listen.model.timerList
import com.bravalor.utilities.AppState
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class AudioViewModel @Inject constructor(
    val audioServiceHandler: AudioServiceHandler,
    val getNextAndPreviousEpisodeUseCase: GetNextAndPreviousEpisodeUseCase,
    val savePlayBackEpisodeUseCase: SavePlayBackEpisodeUseCase,
    val playedEpisodeUseCase: PlayedEpisodeUseCase,
    private val episodeOrder: EpisodeOrder,
    val appState: AppState,
    val stickyPlayerStore: StickyPlayerStore,
    val audioPlayerDatasource: AudioPlayerDatasource,
    private val getAudioQualityUserPreferenceUseCase: GetAudioQualityUserPreferenceUseCase,
    private val saveAudioQualityUserPreferenceUseCase: SaveAudioQualityUserPreferenceUseCase,
) : ViewModel(), IEpisodeOrder, IMediaItem {

    private var job: Job? = null

    var markAsCompletedJob: Job? = null

    var playBackStateJob: Job? = null

    /**
     * Backing flow for playerState; getNextAndPrevious reads its quality to decide whether the
     * low-quality variant is wanted.
     */
    private val mPlayerState: MutableStateFlow<PlayerState> = MutableStateFlow(PlayerState())

    val playerState: StateFlow<PlayerState>
        get() = mPlayerState

    var uiState: MutableStateFlow<UIState> = MutableStateFlow(UIState.Initial)

    /**
     * Exposed as mutable so the helper objects can write it; every change here replaces the whole
     * value with a copy, so collectors always receive a new instance.
     */
    val mEpisodeState: MutableStateFlow<PlayingEpisodeState> = MutableStateFlow(
        PlayingEpisodeState()
    )

    val episodeState: StateFlow<PlayingEpisodeState>
        get() = mEpisodeState
                        
    private var stickyPlayerManager: StickyPlayerManager? = null

    private var audioViewManager: AudioViewManager? = null

    private var audioMediaItem: AudioMediaItem? = null

    private var audioPlayBack: AudioPlayBack? = null

    /**
     * Helpers are created before the calls below because those calls go through them; since every
     * use is a safe call, moving these lines later would make the calls silently do nothing rather
     * than fail.
     */
    init {
        stickyPlayerManager = StickyPlayerMangerImp(this)
        audioViewManager = AudioViewManager(this)
        audioMediaItem = AudioMediaItem(this)
        audioPlayBack = AudioPlayBack(this)
        observerPlaybackState()
        audioViewManager?.userSessionObserver()
        // The collector started next ignores emissions while podCastQuality is still null, so this
        // seeding coroutine is what first fills the quality.
        setDefaultAudioQuality()
        startToCollectAudioQuality()
    }

    fun setTimer(time: Long, fadeOut: Boolean = false) {
        stickyPlayerManager?.startTimer(time, fadeOut)
    }

    fun resetTimer() {
        stickyPlayerManager?.resetTimer()
    }

    fun updateEpisode(episode: EpisodeModel) {
        mEpisodeState.value = mEpisodeState.value.copy(currentEpisode = episode)
    }

    /**
     * Registers three callbacks with the playback helper: the first marks the episode finished,
     * the second moves forward and the third moves back, each reading the current episode at the
     * moment it fires.
     */
    private fun observerPlaybackState() {
        audioPlayBack?.playBackState(
            {
                audioViewManager?.markAsFinished()
            },
            { context ->
                stickyPlayerManager?.changeAudioSelected(
                    true,
                    context,
                    mEpisodeState.value.currentEpisode
                )
            },
            { context ->
                stickyPlayerManager?.changeAudioSelected(
                    false,
                    context,
                    mEpisodeState.value.currentEpisode
                )
            }
        )
    }
    override fun setMediaItem(
        episodeModel: EpisodeModel?,
        cached: Boolean?,
        context: Context,
        progress: Long?,
        autoPlay: Boolean?,
        onSuccess: ((MediaItemType?) -> Unit)?
    ) {
        // Resolves the preferred quality before building the item, and stores the episode for the
        // sticky player before handing it to the media item helper.
        viewModelScope.launch {
            val userPreferredQuality = userPreferredAudioQuality()
            episodeModel?.let {
                stickyPlayerStore.saveItem(it.toStickyPlayerItem())
            }
            audioMediaItem?.setMediaItem(
                episodeModel?.id,
                episodeModel?.url.orEmpty(),
                episodeModel?.season?.name,
                episodeModel?.name,
                episodeModel?.artworkUri,
                userPreferredQuality == PodcastQualityType.SQ,
                cached,
                episodeModel,
                context,
                progress,
                autoPlay,
                onSuccess
            )
        }
    }

    /**
     * Takes only the first value the preference flow emits; if the flow ends without emitting, SQ
     * is used.
     */
    private suspend fun userPreferredAudioQuality() = getAudioQualityUserPreferenceUseCase
        .retrievePreferencesAudioQuality
        .firstOrNull() ?: PodcastQualityType.SQ

    override fun reload(url: String, position: Long) {
        audioMediaItem?.reload(url, position)
    }

    fun play(
        episode: EpisodeModel,
        context: Context,
        cached: Boolean,
        playPause: Boolean = true
    ) {
        // The loaded item is reused only when the player is visible, holds this episode's key, its
        // URL has not expired and playback has not completed; any failing check rebuilds the item.
        if (episodeState.value.showPlayer &&
            audioServiceHandler.key == episode.id &&
            !episodeState.value.expiredPlayBackUrl &&
            !audioServiceHandler.isCompleted()
        ) {
            // playPause true toggles the current state, false only resumes, so callers can force
            // play without pausing a running item.
            val event = if (playPause) {
                UIEvents.PlayPause
            } else {
                UIEvents.Play
            }
            onUIEvents(event)
        } else {
            // The item is built at position 0 and the real position is set afterwards: a completed
            // episode restarts at 0, otherwise its stored progress is used (e.g. progress 120000.0
            // becomes 120000L).
            setMediaItem(episode, cached,context, 0L, true) {
                if (episode.isCompleted()) {
                    audioServiceHandler.setProgress(0L)
                } else {
                    audioServiceHandler.setProgress(episode.progress.toLong())
                }
            }
        }
    }

    fun pause() {
        audioServiceHandler.pause()
    }

    fun togglePlay(
        resetItem: () -> Unit
    ) {
        // A completed item is handed back to the caller to reset instead of toggling, since
        // playing would start at the end.
        viewModelScope.launch {
            if (audioServiceHandler.isCompleted()) {
                resetItem()
            } else {
                audioServiceHandler.playOrPause()
            }
        }
    }

    fun release() {
        audioServiceHandler.clearPlayer()
        // Clears the player and drops the current episode, so later download updates become
        // no-ops; the players hide.
        updateState(mEpisodeState.value.copy(currentEpisode = null, showPlayer = false, showDownloadsPlayer = false))
    }

    /**
     * The onSaveAudioPlayBackState argument is not forwarded; saving always goes through
     * audioPlayBack.savePlayBackState with the value the helper reports.
     */
    override fun onUIEvents(uiEvents: UIEvents, onSaveAudioPlayBackState: ((Long) -> Unit)?) {
        audioMediaItem?.onUIEvents(
            uiEvents = uiEvents,
            onSaveAudioPlayBackState = {
                audioPlayBack?.savePlayBackState(it)
            }
        )
    }

    /**
     * Reports 0 when the media item helper is absent.
     */
    override fun getMediaDuration(): Long = audioMediaItem?.getMediaDuration() ?: 0L

    private fun setDefaultAudioQuality() {
        viewModelScope.launch {
            mPlayerState.value = mPlayerState.value.copy(
                podCastQuality = userPreferredAudioQuality()
            )
        }
    }

    private fun startToCollectAudioQuality() {
        viewModelScope.launch {
            // Applies a new preference only when it differs from the current quality and the
            // current quality is set; e.g. current HQ and an emitted SQ updates state, while a
            // null current value skips the emission.
            getAudioQualityUserPreferenceUseCase.retrievePreferencesAudioQuality.collectLatest { preferenceQuality ->
                if (preferenceQuality != mPlayerState.value.podCastQuality &&
                    mPlayerState.value.podCastQuality != null
                ) {
                    mPlayerState.value = mPlayerState.value.copy(
                        podCastQuality = preferenceQuality
                    )
                }
            }
        }
    }

    /**
     * Order matters: the preference is persisted, state is updated so readers see the new quality,
     * then the playing URL is swapped.
     */
    fun changeAudioQuality(podCastQuality: PodcastQualityType) {
        viewModelScope.launch {
            saveAudioQualityUserPreferenceUseCase.invoke(podCastQuality)
            mPlayerState.value = mPlayerState.value.copy(
                podCastQuality = podCastQuality
            )
            changeUrlQuality(podCastQuality)
        }
    }

    /**
     * Does nothing without a current episode. SQ maps to lqUrl and HQ to url; the rebuilt item
     * keeps the episode id in its extras under "audio.player.key" and is added so progress is
     * kept.
     */
    private fun changeUrlQuality(podCastQuality: PodcastQualityType) {
        mEpisodeState.value.currentEpisode?.let { episodeModel ->
            val newUrl = when (podCastQuality) {
                PodcastQualityType.SQ -> episodeModel.lqUrl
                PodcastQualityType.HQ -> episodeModel.url
            }
            try {
                val mediMetaData = MediaMetadata.Builder()
                    .setDisplayTitle(episodeModel.season.name)
                    .setTitle(episodeModel.name)
                    .setArtworkUri(episodeModel.artworkUri)
                    .setExtras(
                        Bundle().apply {
                            putString("audio.player.key", episodeModel.id)
                        }
                    )
                    .build()
                val mediaItem = MediaItem.Builder()
                    .setUri(newUrl)
                    .setMediaMetadata(mediMetaData)
                    .build()
                audioServiceHandler.addMediaItemAndKeepProgress(mediaItem)
            } catch (ignored: Exception) {
                Log.i("BuildMediaItem", "Error BuildMediaItem $ignored")
            }
        }
    }

    fun changeAudioSelected(
        goToNextAudio: Boolean,
        context: Context,
        episode: EpisodeModel?
    ) {
        stickyPlayerManager?.changeAudioSelected(goToNextAudio, context, episode)
    }


    fun getNextAndPrevious(
        before: String?,
        after: String?,
        categoryId: Int,
        context: Context
    ) {
        viewModelScope.launch {

            // Reads the connection flag once per call; the branch is fixed for this request even
            // if the connection changes meanwhile.
            val autoState = appState.autoState.value
            if (autoState.isAndroidAutoConnected.not()) {
                // Passes whether the current quality is SQ so the next or previous item is built
                // with the matching URL.
                stickyPlayerManager?.getNextAndPrevious(
                    before,
                    after,
                    categoryId,
                    mPlayerState.value.podCastQuality == PodcastQualityType.SQ,
                    context,
                    true
                )
            } else {
                // In the Android Auto branch direction comes only from after: any non-empty value
                // skips forward, otherwise it skips back, and before is not consulted.
                if (after.isNullOrEmpty().not()) {
                    audioServiceHandler.updateAppState(AudioState.SkipToNext(context))
                } else {
                    audioServiceHandler.updateAppState(AudioState.SkipToPrevious(context))
                }
            }
        }
    }

    fun updateEpisodeDownloadState(
        downloadState: EpisodeModel.DownloadState,
        workId: UUID? = null
    ) {
        // No current episode means nothing changes; a null workId keeps the existing one instead
        // of clearing it.
        mEpisodeState.value.currentEpisode?.let { episodeModel ->
            updateState(
                mEpisodeState.value.copy(
                    currentEpisode = episodeModel.copy(
                        downloadState = downloadState,
                        workId = workId ?: mEpisodeState.value.currentEpisode?.workId
                    )
                )
            )
        }
    }

    /**
     * Looks up the current episode by id in the given list; when it is absent, both downloadState
     * and workId keep their existing values.
     */
    fun updateEpisodeDownloadState(episodes: List<EpisodeModel>) {
        mEpisodeState.value.currentEpisode?.let { episodeModel ->
            val newEpisodeState = episodes.firstOrNull { it.id == episodeModel.id }
            updateState(
                mEpisodeState.value.copy(
                    currentEpisode = mEpisodeState.value.currentEpisode?.copy(
                        downloadState = newEpisodeState?.downloadState ?: episodeModel.downloadState,
                        workId = newEpisodeState?.workId ?: episodeModel.workId
                    )
                )
            )
        }
    }

    fun toggleAudioPlayed(episodeModel: EpisodeModel) {
        audioViewManager?.toggleAudioPlayed(episodeModel)
    }

    fun clearEpisodeChangedFlag() {
        mPlayerState.value = mPlayerState.value.copy(episodeHasChanged = false)
    }

    fun changeEpisodeResponse(data: EpisodesResponse?, episodeHasChanged: Boolean) {
        // A null response leaves state untouched, including the episodeHasChanged flag.
        if (data != null) {
            mPlayerState.value =
                mPlayerState.value.copy(episodesResponse = data, episodeHasChanged = episodeHasChanged)
        }
    }

    /**
     * Cancels the job field; the other jobs and the launched coroutines rely on viewModelScope
     * being cancelled by the framework.
     */
    override fun onCleared() {
        super.onCleared()
        job?.cancel()
    }

    /**
     *  Update Episode State
     */
    fun updateState(state: PlayingEpisodeState) {
        mEpisodeState.value = state
    }

    /**
     * Show Expired Play Back URL
     */
    fun showExpiredUrlDialog(visible: Boolean) {
        mEpisodeState.value = mEpisodeState.value.copy(
            expiredPlayBackUrl = visible
        )
    }

    /**
     * Episode state is updated only inside the callback, so orderPlayer changes only after
     * episodeOrder reports success.
     */
    override fun saveOrder(order: Boolean, onSuccess: ((Boolean) -> Unit)?) {
        episodeOrder.saveOrder(order) {
            updateState(mEpisodeState.value.copy(orderPlayer = order))
            onSuccess?.invoke(order)
        }
    }

    override fun fetchOrder(onSuccess: ((Boolean) -> Unit)?) {
        // Applies the fetched order to episode state before passing it on to the caller.
        episodeOrder.fetchOrder{
            updateState(mEpisodeState.value.copy(orderPlayer = it))
            onSuccess?.invoke(it)
        }
    }

    /**
     * A null timer falls back to the first entry of timerList, so timerData is never null after
     * this call.
     */
    fun setTimerData(timerData: TimerData?) {
        mEpisodeState.value = mEpisodeState.value.copy(
            timerData = timerData ?: timerList[0]
        )
    }

    companion object {
        const val TAG = "AudioViewModel"
    }
}
