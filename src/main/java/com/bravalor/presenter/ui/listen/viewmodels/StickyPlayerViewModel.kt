/*
 * Holds the sticky player's UI state in one MutableStateFlow and keeps its download status in step
 * with the downloader. On creation it loads the logged-in user and registers as a download
 * listener. It unregisters in onCleared. Listener updates only apply to the episode last set by
 * setEpisode. updateEpisode reloads an episode and passes the result to registerForWorkInfo, which
 * either marks the download finished or hands work tracking to the downloader. Fetching and
 * restoring report episodes through callbacks instead of state.
 */
package com.bravalor.presenter.ui.listen.viewmodels

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.domain.authentication.RetrieveLoggedUserUseCase
import com.bravalor.domain.episodes.GetEpisodeUseCase
import com.bravalor.presenter.ui.home.StickyPlayerStore
import com.bravalor.presenter.utils.downloads.DownloadListener
import com.bravalor.presenter.utils.downloads.Downloader
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class StickyPlayerViewModel @Inject constructor(
    private val getEpisodeUseCase: GetEpisodeUseCase,
    private val downloader: Downloader,
    private val retrieveLoggedUserUseCase: RetrieveLoggedUserUseCase,
    private val stickyPlayerStore: StickyPlayerStore,
) : ViewModel(),
    DownloadListener {
    /**
     * Every method writes here, and the UI reads the read-only state view of the same flow.
     */
    private val _state = MutableStateFlow(StickyFullScreenUiState())

    /**
     * Installed only on fetchEpisodeById's coroutine, so a failure there is printed instead of
     * crashing.
     */
    private val handler = CoroutineExceptionHandler { _, exception ->
        println("Handled: ${exception.message}")
    }

    val state: StateFlow<StickyFullScreenUiState>
        get() = _state

    init {
        getCurrentUserInfo()
        downloader.registerListener(this)
    }

    override fun onUpdateEpisode(episode: EpisodeModel) {
        _state.update {
            // Updates for other episodes leave state untouched: with episodeId "a", an update for
            // "b" changes nothing.
            if (it.episodeId == episode.id) {
                it.copy(
                    downloadState = episode.downloadState,
                )
            } else {
                it
            }
        }
    }

    private fun getCurrentUserInfo() {
        // update applies the copy by compare-and-set, so it can run from this IO thread.
        viewModelScope.launch(Dispatchers.IO) {
            val userProfile = retrieveLoggedUserUseCase.invoke()
            _state.update { it.copy(userProfile = userProfile) }
        }
    }

    override fun onCleared() {
        Log.d(TAG, "onCleared: ${hashCode()}")
        super.onCleared()
        // Unregisters so the downloader stops calling back into a cleared view model.
        downloader.removeListener(this)
    }

    fun updateFadeOut(updatedValue: Boolean) {
        _state.value = state.value.copy(shouldFadeOut = updatedValue)
    }

    fun updateSleepTime(updatedValue: Int) {
        _state.value = state.value.copy(sleepTime = updatedValue)
        Log.d(TAG, "updateSleepTime: ${state.value.sleepTime}")
    }

    fun clear() {
        // Replaces the state with a fresh StickyFullScreenUiState, dropping the loaded user
        // profile and the episode id.
        _state.value = StickyFullScreenUiState()
    }

    fun download(
        episodeModel: EpisodeModel,
        onDownloadStarted: (EpisodeModel) -> Unit,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            downloader.download(episodeModel, onDownloadStarted)
        }
    }

    fun registerForWorkInfo(
        episode: EpisodeModel,
        context: Context,
    ) {
        viewModelScope.launch {
            // A finished download needs no tracking, so the state is set directly and the
            // downloader is not asked.
            if (episode.downloadState == EpisodeModel.DownloadState.Finished) {
                _state.value = _state.value.copy(downloadState = EpisodeModel.DownloadState.Finished)
                return@launch
            }
            // Without a work id there is nothing to observe, so the call ends here.
            if (episode.workId == null) return@launch

            downloader.registerForWorkInfo(episode, context)
        }
    }

    /**
     * Chooses the episode whose listener updates onUpdateEpisode will accept.
     */
    fun setEpisode(episodeModel: EpisodeModel) {
        _state.update {
            it.copy(
                downloadState = episodeModel.downloadState,
                episodeId = episodeModel.id,
            )
        }
    }

    fun updateEpisode(
        episodeModel: EpisodeModel,
        context: Context,
        newState: (EpisodeModel) -> Unit,
    ) {
        viewModelScope.launch {
            when (val result = getEpisodeUseCase(episodeModel.id, false)) {
                is OperationResult.Error -> {
                    // On error, keeps the passed model's own download state and reports that model
                    // unchanged.
                    _state.value =
                        _state.value.copy(
                            downloadState = episodeModel.downloadState,
                        )
                    newState(episodeModel)
                }

                is OperationResult.Success -> {
                    // A success with null data falls back to the passed model, keeping its own
                    // download state and work id.
                    val data = result.data ?: episodeModel
                    val updatedEpisode =
                        episodeModel.copy(
                            downloadState = data.downloadState,
                            workId = data.workId,
                        )

                    _state.value =
                        _state.value.copy(
                            downloadState = updatedEpisode.downloadState,
                        )

                    // Marks or tracks the refreshed download before the caller gets the updated
                    // episode.
                    registerForWorkInfo(updatedEpisode, context)
                    newState(updatedEpisode)
                }
            }
        }
    }

    fun fetchEpisodeById(
        episodeId: String,
        onSuccess: (EpisodeModel?) -> Unit,
    ) {
        // NonCancellable keeps the request alive past viewModelScope cancellation, so onSuccess
        // can still run after clearing. Errors call nothing.
        viewModelScope.launch(handler + NonCancellable) {
            when (val operationResult = getEpisodeUseCase(episodeId, true)) {
                is OperationResult.Error -> { }

                is OperationResult.Success -> {
                    onSuccess(operationResult.data)
                }
            }
        }
    }

    fun restoreStickyPlayer(callback: (EpisodeModel?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val episode = stickyPlayerStore.restore()
            // The callback runs on the IO dispatcher, not the main thread.
            callback(episode)
        }
    }
}

private const val TAG = "StickyFullScreenViewModel"
