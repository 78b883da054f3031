/*
 * Holds the episode detail screen's state in one StateFlow and changes it from network results,
 * cached data, downloader callbacks and app-wide AppState events. Loading goes episode, then user,
 * then bonus contents, and merges them into a single state copy. Liking and marking as played call
 * a use case picked by the episode's current flag, then flip that flag locally on success. The
 * init block registers this object with the Downloader and onCleared removes it, so the downloader
 * holds no reference once the ViewModel is cleared. mark-as-played work is tracked as a Job so
 * download updates can wait for it.
 */
package com.bravalor.presenter.ui.episodes.viewmodels

import android.content.Context
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.BonusContentModel
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.domain.authentication.FetchCurrentUserUseCase
import com.bravalor.domain.authentication.RetrieveLoggedUserUseCase
import com.bravalor.domain.episodes.DislikeEpisodeUseCase
import com.bravalor.domain.episodes.GetBonusContentsUseCase
import com.bravalor.domain.episodes.GetEpisodeUseCase
import com.bravalor.domain.episodes.LikeEpisodeUseCase
import com.bravalor.domain.episodes.PlayedEpisodeUseCase
import com.bravalor.domain.episodes.UnPlayedEpisodeUseCase
import com.bravalor.network.entities.UserProfile
import com.bravalor.presenter.utils.collectAsFilterState
import com.bravalor.presenter.utils.downloads.DownloadListener
import com.bravalor.presenter.utils.downloads.Downloader
import com.bravalor.utilities.AppState
import com.bravalor.utilities.AppUIState
import com.bravalor.utilities.EpisodeMarkAsPlayed

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update

class EpisodeDetailViewModel @Inject constructor(
    private val getEpisodeUseCase: GetEpisodeUseCase,
    private val likeEpisodeUseCase: LikeEpisodeUseCase,
    private val dislikeEpisodeUseCase: DislikeEpisodeUseCase,
    private val playedEpisodeUseCase: PlayedEpisodeUseCase,
    private val unPlayedEpisodeUseCase: UnPlayedEpisodeUseCase,
    private val fetchCurrentUserUseCase: FetchCurrentUserUseCase,
    private val retrieveLoggedUserUseCase: RetrieveLoggedUserUseCase,
    private val getBonusContentsUseCase: GetBonusContentsUseCase,
    private val appState: AppState,
    private val downloader: Downloader
): ViewModel(), DownloadListener {

    /**
     * Every change replaces the whole state with a copy, so readers of uiState always see a full
     * snapshot.
     */
    private val _uiState = MutableStateFlow(WatchUIState())
    val uiState: StateFlow<WatchUIState> = _uiState

    /**
     * Only the most recently launched mark-as-played job is kept; onUpdateEpisode joins it so a
     * download update cannot overwrite the played flag with an older value.
     */
    private var markAsPlayedJob: Job? = null

    /**
     * Starts the AppState collectors before any episode is loaded; they do nothing until state
     * holds an episode.
     */
    init {
        userSubscriptionObserver()
        downloader.registerListener(this)
    }

    override fun onCleared() {
        super.onCleared()
        downloader.removeListener(this)
    }

    /**
     * Download progress arrives here for any episode, so it is applied only when its id matches
     * the shown episode. The played flag already in state wins over the incoming one, and
     * downloadState is stored both inside the episode and at the top level of the state.
     */
    override fun onUpdateEpisode(episode: EpisodeModel) {
        viewModelScope.launch {
            markAsPlayedJob?.join()
            if (_uiState.value.episodeModel?.id == episode.id){
                val played = _uiState.value.episodeModel?.played ?: episode.played
                val updatedEpisode = episode.copy(
                    played = played
                )
                _uiState.value = _uiState.value.copy(
                    episodeModel = updatedEpisode,
                    downloadState = episode.downloadState
                )
            }
        }
    }

    /**
     * Requests only the first page of bonus contents. An error gives the callback an empty list. A
     * success with null data never calls the callback.
     */
    private fun fetchBonusContents(episodeId: String, callback: (bonusContents: List<BonusContentModel>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            when(val result = getBonusContentsUseCase.invoke(episodeId, page = 1)) {
                is OperationResult.Success -> result.data?.let { callback(it.bonusContents) }
                is OperationResult.Error -> callback(listOf())
            }
        }
    }

    /**
     * Likes when the episode is not liked, otherwise dislikes. On a true result the count changes
     * locally: liked with 5 likes becomes unliked with 4, unliked with 5 becomes liked with 6, and
     * a liked count of 0 stays 0. The new state is built from the passed episode, not from the
     * episode already in state.
     */
    fun likeAndDisLikeEpisode(episodeModel: EpisodeModel) {
        viewModelScope.launch(Dispatchers.IO) {
            when(val result = if (!episodeModel.liked) likeEpisodeUseCase.invoke(episodeModel.id)
            else dislikeEpisodeUseCase.invoke(episodeModel.id)) {
                is OperationResult.Success -> {
                    if (result.data == true){
                        var totalLikes = episodeModel.likesCount
                        if (episodeModel.liked) {
                            if (totalLikes > 0) totalLikes -= 1
                            else
                                totalLikes = 0
                        } else totalLikes += 1
                        Log.i("Episode detail", "like ${!episodeModel.liked}")
                        _uiState.value = _uiState.value.copy(
                            episodeModel = episodeModel.copy(likesCount = totalLikes, liked = !episodeModel.liked)
                        )
                    }
                }
                is OperationResult.Error -> {
                    // After a failed like or dislike, the dialog flag is raised only if no user
                    // could be fetched or the user's tier has priority 0.
                    _uiState.value = _uiState.value.copy(isLoading = false)
                    fetchCurrentUser {
                        if (it == null || it.tier?.priority == 0){
                            _uiState.value = _uiState.value.copy(showAllFeatureDialog = true)
                        }
                    }
                }
            }
        }
    }

    /**
     * The callback runs on the IO dispatcher; any error gives the callback null.
     */
    fun fetchCurrentUser(verifyUserTier: Boolean = true, callback: (UserProfile?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = fetchCurrentUserUseCase.invoke(verifyUserTier)) {
                is OperationResult.Success -> callback(result.data)
                is OperationResult.Error -> callback(null)
            }
        }
    }

    /**
     * Runs on the viewModelScope default dispatcher without switching to IO, and reads the stored
     * user rather than calling the network.
     */
    private fun fetchCachedUser(callback: (UserProfile?) -> Unit) {
        viewModelScope.launch {
            val user = retrieveLoggedUserUseCase.invoke()
            callback(user)
        }
    }

    fun hideAllFeatureDialog(){
        _uiState.value = _uiState.value.copy(showAllFeatureDialog = false)
    }

    /**
     * If no episode is loaded, episodeModel stays null and the count is dropped.
     */
    fun updateCommentCount(count: Int) {
        val currentEpisode = _uiState.value
        _uiState.value = currentEpisode.copy(
            episodeModel = currentEpisode.episodeModel?.copy(commentsCount  = count)
        )
    }

    /**
     * Toggles played through the matching use case. On a true result it updates state and
     * broadcasts the new episode through AppState, which this ViewModel's own episodeMarkAsPlayed
     * collector also receives.
     */
    fun markAsPlayedEpisode(episodeModel: EpisodeModel) {
        markAsPlayedJob = viewModelScope.launch(Dispatchers.IO) {
            when(val result = if (!episodeModel.played) playedEpisodeUseCase.invoke(episodeModel.id)
            else unPlayedEpisodeUseCase.invoke(episodeModel.id)) {
                is OperationResult.Success -> {
                    if (result.data == true){
                        _uiState.value = _uiState.value.copy(
                            episodeModel = episodeModel.copy(played = !episodeModel.played)
                        )
                        appState.updateAppState(
                            AppUIState(
                                episodeMarkAsPlayed = EpisodeMarkAsPlayed(
                                    episodeModel = _uiState.value.episodeModel
                                )
                            )
                        )
                    }
                }
                is OperationResult.Error -> {
                    // Same check as for likes: the dialog flag is raised when the user is missing
                    // or has tier priority 0.
                    _uiState.value = _uiState.value.copy(isLoading = false)
                    fetchCurrentUser {
                        if (it == null || it.tier?.priority == 0){
                            _uiState.value = _uiState.value.copy(showAllFeatureDialog = true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets isLoading, then chains three calls so the final state holds episode, user and bonus
     * contents together. Progress and downloadState come from the passed episode, not the server
     * result, so local playback and download status survive a refresh.
     */
    fun fetchEpisode(episode: EpisodeModel, verifyUserTier: Boolean = true) {
        viewModelScope.launch(Dispatchers.IO) {
            _uiState.value = _uiState.value.copy(isLoading = true)
            when(val result = getEpisodeUseCase.invoke(episode.id, true)) {
                is OperationResult.Success -> {
                    fetchCurrentUser(verifyUserTier) { user ->
                        fetchBonusContents(episode.id) { bonusContents ->
                            if (result.data != null)
                                _uiState.update {
                                    uiState.value.copy(
                                        episodeModel = result.data!!.copy(
                                            progress = episode.progress,
                                            bonusContents = bonusContents,
                                            downloadState = episode.downloadState
                                        ),
                                        episodeError = false,
                                        isLoading = false,
                                        userProfile = user,
                                        downloadState = episode.downloadState
                                    )
                                }
                            else _uiState.update {
                                uiState.value.copy(
                                    episodeError = true,
                                    isLoading = false,
                                )
                            }
                        }
                    }
                }
                is OperationResult.Error -> {
                    // A failed episode request stops loading and flags the error without fetching
                    // the user or bonus contents.
                    _uiState.update { uiState.value.copy(episodeError = true, isLoading = false) }
                }
            }
        }
    }

    /**
     * Loads without calling the network: the given episode is shown as is, with the stored user.
     */
    fun fetchCachedEpisode(episodeModel: EpisodeModel) {
        viewModelScope.launch {
            fetchCachedUser { user ->
                _uiState.value = _uiState.value.copy(
                    episodeModel = episodeModel,
                    isLoading = false,
                    userProfile = user,
                    downloadState = episodeModel.downloadState
                )
            }
        }
    }

    /**
     * Each call starts a new collector, so calling it twice makes every playBonusContentMedia
     * event run onMediaPlay twice. The callback is moved to the Main dispatcher.
     */
    fun bonusContentMediaObserver(onMediaPlay: () -> Unit){
        viewModelScope.launch(Dispatchers.IO) {
            appState.appFlow.collectAsFilterState { it.playBonusContentMedia }
                .collectLatest {
                    viewModelScope.launch(Dispatchers.Main) {
                        onMediaPlay()
                    }
                }
        }
    }

    /**
     * Starts two collectors that live until viewModelScope is cancelled.
     */
    private fun userSubscriptionObserver() {
        viewModelScope.launch(Dispatchers.IO) {
            appState.appFlow.collectAsFilterState { it.subscriptionUpdatedAt }
                .collectLatest {
                    // A subscription change reloads the shown episode with verifyUserTier false;
                    // before any episode is loaded the event is ignored.
                    if (_uiState.value.episodeModel != null)
                        fetchEpisode(
                            episode = _uiState.value.episodeModel!!,
                            verifyUserTier = false
                        )
                }
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Applies played changes broadcast by any screen, but only when the broadcast episode
            // has the same id as the shown one.
            appState.appFlow.collectAsFilterState { it.episodeMarkAsPlayed }.collectLatest { uiState ->
                val currentEpisode = _uiState.value.episodeModel
                val episodeModel = uiState?.episodeModel
                if (episodeModel != null && episodeModel.id == currentEpisode?.id){
                    _uiState.value = _uiState.value.copy(episodeModel = episodeModel)
                }
            }
        }
    }

    // download part.
    fun download(episodeModel: EpisodeModel, onDownloadStarted: (episodeModel: EpisodeModel) -> Unit = {}) {
        // Hands the work to the Downloader on IO. Progress comes back through onUpdateEpisode, not
        // through this method.
        viewModelScope.launch(Dispatchers.IO) {
            downloader.download(episodeModel, onDownloadStarted)
        }
    }

    /**
     * Runs on the viewModelScope default dispatcher and passes the caller's Context straight to
     * the Downloader.
     */
    fun registerForWorkInfo(episode: EpisodeModel, context: Context) {
        viewModelScope.launch {
            downloader.registerForWorkInfo(episode, context)
        }
    }
}
