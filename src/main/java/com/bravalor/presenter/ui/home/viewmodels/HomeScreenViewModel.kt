/*
 * Keeps the home screen's episode list and user profile in one HomeScreenState flow, which every
 * method reads and replaces through copy. Searches load pages from GetEpisodesUseCase and merge
 * them into the list. Play toggles, progress and download changes patch single entries matched by
 * id. On creation it starts two collectors on AppState's flow and registers itself as a download
 * listener, which onCleared undoes. The screen must call initDownloadEpisodesState itself to start
 * following the downloader's stored episode states.
 */
package com.bravalor.presenter.ui.home.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.domain.authentication.FetchCurrentUserUseCase
import com.bravalor.domain.authentication.RetrieveLoggedUserUseCase
import com.bravalor.domain.authentication.UpdateAdaptyProfileUseCase
import com.bravalor.domain.episodes.GetEpisodesUseCase
import com.bravalor.domain.episodes.PlayedEpisodeUseCase
import com.bravalor.domain.episodes.UnPlayedEpisodeUseCase
import com.bravalor.network.entities.UserProfile
import com.bravalor.presenter.utils.OrderBy
import com.bravalor.presenter.utils.SortedBy
import com.bravalor.presenter.utils.collectAsFilterState
import com.bravalor.presenter.utils.downloads.DownloadListener
import com.bravalor.presenter.utils.downloads.Downloader
import com.bravalor.presenter.utils.network.ConnectivityObserver.NetworkStatus
import com.bravalor.utilities.AppState
import com.bravalor.utilities.UserUIState
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.update

class HomeScreenViewModel @Inject constructor(
    private val fetchCurrentUserUseCase: FetchCurrentUserUseCase,
    private val retrieveLoggedUserUseCase: RetrieveLoggedUserUseCase,
    private val getEpisodesUseCase: GetEpisodesUseCase,
    private val playedEpisodeUseCase: PlayedEpisodeUseCase,
    private val unPlayedEpisodeUseCase: UnPlayedEpisodeUseCase,
    private val updateAdaptyProfileUseCase: UpdateAdaptyProfileUseCase,
    private val appState: AppState,
    private val downloader: Downloader
) : ViewModel(), DownloadListener {

    /**
     * Single source of truth for the screen; entries are never changed in place, only replaced by
     * copies of the list.
     */
    private val _uiState = MutableStateFlow(HomeScreenState())
    val uiState: StateFlow<HomeScreenState>
        get() = _uiState

    /**
     * Registration here is paired with removeListener in onCleared, so the downloader stops
     * calling back into a cleared model.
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
     * Called by the downloader; an episode whose id is not in the list leaves the list unchanged.
     */
    override fun onUpdateEpisode(episode: EpisodeModel) {
        _uiState.update { it.copy(episodes = updateEpisode(episode)) }
    }

    /**
     * Suspends in the caller's coroutine rather than launching on viewModelScope.
     */
    suspend fun addAdaptyIdentify() {
        updateAdaptyProfileUseCase.invoke()
    }

    /**
     * Loads the user from the network when it is available, otherwise from the stored login.
     * **/
    fun fetchCurrentUser(
        connectionStatus: NetworkStatus,
        callback: ((UserProfile?) -> Unit?)? = null
    ) {
        // Only Available reaches the network; every other status reads the stored login. A success
        // with null data changes nothing and skips the callback, while an error clears the profile
        // without calling it. Only the offline path also pushes a UserUIState to appState.
        viewModelScope.launch(Dispatchers.IO) {

            when (connectionStatus) {
                NetworkStatus.Available -> fetchCurrentUserUseCase().apply {
                    when (this) {
                        is OperationResult.Success -> data?.run {
                            _uiState.update { it.copy(userProfile = this) }
                            callback?.invoke(this)
                        }

                        is OperationResult.Error -> _uiState.update { it.copy(userProfile = null) }
                    }
                }

                else -> retrieveLoggedUserUseCase.invoke().apply {
                    _uiState.update { it.copy(userProfile = this) }
                    appState.setUserUIState(userUIState = UserUIState.from(this))
                }
            }
        }
    }

    /**
     * No-op unless a non-empty query is active and the last response reported a next page.
     */
    fun searchPagination() {
        if (_uiState.value.query.isNullOrEmpty().not() && _uiState.value.nextPage != null) {
            searchEpisodes(_uiState.value.query, true)
        }
    }

    /**
     * A false flag starts a fresh search: it shows loading, clears the list and nextPage, so the
     * request asks for page 1. Any other value, null included, keeps the list and nextPage and
     * fetches the next page.
     */
    fun searchEpisodes(query: String? = "", enablePagination: Boolean? = false) {
        if (enablePagination == false) {
            _uiState.update {
                it.copy(
                    isLoading = true,
                    nextPage = null,
                    query = query,
                    enablePagination = enablePagination,
                    episodes = listOf()
                )
            }
        } else {
            _uiState.update {
                it.copy(
                    isLoading = false,
                    query = query,
                    enablePagination = enablePagination,
                )
            }
        }

        // nextPage is read inside the coroutine, so it is the value at run time, after the update
        // above.
        viewModelScope.launch(Dispatchers.IO) {
            // A fresh search clears nextPage above, so it falls back to the first page. A null
            // nextPage falls back to 1.
            getEpisodesUseCase.invoke(
                page = _uiState.value.nextPage ?: 1, query = query,
                category = null, season = null, mediaType = null, featured = null,
                sortDirection = OrderBy.DESC.type,
                sortBy = SortedBy.NEW.type
            ).apply {
                when (this) {
                    is OperationResult.Success -> {
                        // New items are appended and deduplicated by id, keeping the first
                        // occurrence; with [a, b] shown and a page of [b, c], the list becomes [a,
                        // b, c] with the old b kept.
                        val mergedList = _uiState.value.episodes + (data?.episodes ?: emptyList())
                        val uniqueList = mergedList.distinctBy { it.id }

                        _uiState.update {
                            it.copy(
                                isLoading = false,
                                episodes = uniqueList,
                                nextPage = data?.nextPage,
                                totalCount = data?.totalCount
                            )
                        }
                    }

                    is OperationResult.Error -> _uiState.update { it.copy(isLoading = false) }
                }
            }
        }
    }

    /**
     * Overload picked by a Boolean first argument instead of NetworkStatus. Unlike the public one,
     * it invokes the callback on both outcomes, with null on error, and also clears isLoading.
     */
    private fun fetchCurrentUser(
        verifyTier: Boolean = true,
        callback: ((UserProfile?) -> Unit?)? = null
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            fetchCurrentUserUseCase.invoke(verifyTier = verifyTier).apply {
                when (this) {
                    is OperationResult.Success -> {
                        _uiState.update { it.copy(isLoading = false, userProfile = data) }
                        callback?.invoke(this.data)
                    }

                    is OperationResult.Error -> {
                        _uiState.update { it.copy(isLoading = false, userProfile = null) }
                        callback?.invoke(null)
                    }
                }
            }
        }
    }

    /**
     * The use case follows the current flag: a played episode is unmarked, an unplayed one is
     * marked.
     */
    fun markAsPlayedEpisode(episodeModel: EpisodeModel, showAllFeatureDialog: Boolean? = true) {
        viewModelScope.launch(Dispatchers.IO) {
            when (!episodeModel.played) {
                false -> unPlayedEpisodeUseCase.invoke(episodeModel.id)
                true -> playedEpisodeUseCase.invoke(episodeModel.id)
            }.apply {
                when (this) {
                    is OperationResult.Success -> {
                        // Only a true result patches the list; false or null data leaves the state
                        // untouched.
                        if (data == true) {
                            val currentList = _uiState.value.episodes.toMutableList()
                            val index =
                                currentList.indexOfFirst { it.id == episodeModel.id }.takeIf { it != -1 }
                            index?.let {
                                // Flips played and sets progress to match, so played=false with
                                // progress 40 becomes played=true with progress 100, and unmarking
                                // resets it to 0.
                                currentList[index] = episodeModel.copy(
                                    played = !episodeModel.played,
                                    progress = if (episodeModel.played) 0f else 100f
                                )
                            }

                            // Runs even when the episode was not in the list, which still hides
                            // the feature dialog.
                            _uiState.update {
                                it.copy(
                                    showAllFeatureDialog = false,
                                    episodes = currentList,
                                )
                            }
                        }
                    }

                    is OperationResult.Error -> {
                        _uiState.update { it.copy(isLoading = false) }

                        // Goes through the private overload, which verifies the tier. The dialog
                        // takes the caller's flag only for a missing user or a tier of priority 0.
                        fetchCurrentUser { user ->
                            if (user == null || user.tier?.priority == 0) {
                                _uiState.update { it.copy(showAllFeatureDialog = showAllFeatureDialog) }
                            }
                        }
                    }
                }
            }
        }
    }

    fun hideAllFeatureDialog() {
        _uiState.value = _uiState.value.copy(showAllFeatureDialog = false)
    }

    fun fetchEpisodeById(episodeId: String): EpisodeModel? {
        return _uiState.value.episodes.find { it.id == episodeId }
    }

    /**
     * An unknown id leaves the list unchanged, but the state is still reassigned with a fresh
     * copy.
     */
    fun updateAudioProgress(episode: EpisodeModel, progress: Float) {
        val currentList = _uiState.value.episodes.toMutableList()

        currentList.indexOfFirst { it.id == episode.id }
            .takeIf { it != -1 }?.also { index ->
                currentList[index] = currentList[index].copy(progress = progress)
            }

        _uiState.value = _uiState.value.copy(episodes = currentList)
    }

    /**
     * Both collectors run for the whole life of viewModelScope. Because fetchCurrentUser and
     * searchEpisodes launch their own coroutines, collectLatest cancelling its block does not
     * cancel their work.
     */
    private fun userSubscriptionObserver() {
        viewModelScope.launch(Dispatchers.IO) {
            appState.appFlow
                .collectAsFilterState { it.subscriptionUpdatedAt }
                .collectLatest {
                    // Each subscription change refetches the user without tier verification, then
                    // reruns the current query as a fresh search from page 1.
                    fetchCurrentUser(verifyTier = false, callback = {
                        searchEpisodes(_uiState.value.query)
                    })
                }
        }

        viewModelScope.launch(Dispatchers.IO) {
            appState.appFlow
                .collectAsFilterState { it.episodeMarkAsPlayed }
                .collectLatest { played ->
                    val currentList = _uiState.value.episodes.toMutableList()

                    // Events with a null episode or an id missing from the list give no index and
                    // are ignored.
                    val playedEpisodeIndex = currentList
                        .indexOfFirst { it.id == played?.episodeModel?.id }
                        .takeIf { it >= 0 }

                    playedEpisodeIndex?.let { index ->
                        played?.episodeModel?.let {
                            currentList[index] = it; _uiState.value =
                                _uiState.value.copy(episodes = currentList)
                        }
                    }
                }
        }
    }

    /**
     * onUpdateEpisodeDownloadState is handed to the downloader as its start callback; later
     * changes arrive through onUpdateEpisode.
     */
    fun download(
        episode: EpisodeModel,
        onUpdateEpisodeDownloadState: (EpisodeModel) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            downloader.download(episode = episode, onDownloadStarted = onUpdateEpisodeDownloadState)
        }
    }

    /**
     * Returns a patched copy and leaves the state alone, so the caller decides when to publish it.
     */
    private fun updateEpisode(episode: EpisodeModel): List<EpisodeModel> {
        val currentList = _uiState.value.episodes.toMutableList()

        currentList.indexOfFirst { it.id == episode.id }
            .takeIf { it != -1 }?.also {
                currentList[it] = episode
            }

        return currentList
    }

    /**
     * Every call starts another collector, so calling it more than once makes each emission
     * processed more than once.
     */
    fun initDownloadEpisodesState() {
        viewModelScope.launch(Dispatchers.IO) {
            downloader.episodesState
                .takeWhile { viewModelScope.isActive }
                .collect { episodeStates ->
                    val (updatedList, updatedCount) = downloader.updateEpisodesStates(
                        uiEpisodes = _uiState.value.episodes,
                        dbEpisodes = episodeStates
                    )

                    // The state is replaced on the main thread, and only when the merge returned
                    // entries and a positive count, so unchanged emissions do not republish the
                    // list.
                    if (updatedList.isNotEmpty() && updatedCount > 0) {
                        withContext(Dispatchers.Main) {
                            _uiState.value = _uiState.value.copy(episodes = updatedList)
                        }
                    }
                }
        }
    }
}
