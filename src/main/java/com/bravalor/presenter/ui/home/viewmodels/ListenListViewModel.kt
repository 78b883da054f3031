/*
 * Holds the home listen screen's state in one StateFlow of HomeViewUiState, plus a cached copy of
 * the last loaded episode list. Loading is a chain: fetch the current user, then load categories
 * with retries, then load pages of episodes, with each step starting the next. Observers on app
 * state, sort preferences and the downloader replace single episodes in place by id through
 * updateEpisode. The category and episode jobs are cancelled before they are relaunched, so only
 * the newest request can finish. The view model registers with the downloader on creation and
 * removes itself in onCleared.
 */
package com.bravalor.presenter.ui.home.viewmodels

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.CategoryModel
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.domain.authentication.FetchCurrentUserUseCase
import com.bravalor.domain.episodes.GetCategoriesUseCase
import com.bravalor.domain.episodes.GetEpisodesUseCase
import com.bravalor.domain.episodes.PlayedEpisodeUseCase
import com.bravalor.domain.episodes.UnPlayedEpisodeUseCase
import com.bravalor.domain.userpreferences.GetHomeListenOrderByPreferenceUseCase
import com.bravalor.domain.userpreferences.GetHomeListenSortByPreferenceUseCase
import com.bravalor.domain.userpreferences.SaveHomeListenOrderPreferencesUseCase
import com.bravalor.network.entities.UserProfile
import com.bravalor.presenter.ui.home.components.EpisodeFilter
import com.bravalor.presenter.ui.home.components.getFilterBooleanValue
import com.bravalor.presenter.utils.OrderBy
import com.bravalor.presenter.utils.SortedBy
import com.bravalor.presenter.utils.collectAsFilterState
import com.bravalor.presenter.utils.downloads.DownloadListener
import com.bravalor.presenter.utils.downloads.Downloader
import com.bravalor.presenter.utils.millisecondsToHHMMSS
import com.bravalor.utilities.AppState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "ListenListViewModel"

@HiltViewModel
class ListenListViewModel @Inject constructor(
    private val getEpisodesUseCase: GetEpisodesUseCase,
    private val getCategoriesUseCase: GetCategoriesUseCase,
    private val appState: AppState,
    private val playedEpisodeUseCase: PlayedEpisodeUseCase,
    private val unPlayedEpisodeUseCase: UnPlayedEpisodeUseCase,
    private val fetchCurrentUserUseCase: FetchCurrentUserUseCase,
    private val getHomeListenSortByPreferenceUseCase: GetHomeListenSortByPreferenceUseCase,
    private val getHomeListenOrderByPreferenceUseCase: GetHomeListenOrderByPreferenceUseCase,
    private val saveHomeListenOrderPreferencesUseCase: SaveHomeListenOrderPreferencesUseCase,
    private val downloader: Downloader
) : ViewModel(), DownloadListener {

    /**
     * The screen state; every change copies the current value and writes the copy back.
     */
    private val _uiState = MutableStateFlow(HomeViewUiState())
    val uiState: StateFlow<HomeViewUiState> get() = _uiState
    /**
     * Last fully loaded list: set after each successful page or season load, cleared by
     * resetState, and kept in step with the UI list by the mark-as-played observer.
     */
    private var currentEpisodeList: List<EpisodeModel> = emptyList()
    /**
     * Kept so that getCategories can stop a retry loop that is still running before it starts
     * another, and so onCleared can stop it.
     */
    private var categoriesJob: Job? = null
    /**
     * Last mark-as-played request; onUpdateEpisode joins it, so a downloader update reads the
     * played flag that request wrote.
     */
    private var markAsPlayedJob: Job? = null
    /**
     * Kept so that each new page request cancels the one before it.
     */
    private var episodesJob: Job? = null

    /**
     * The observers and the first load are all launched coroutines; the downloader listener is
     * registered last.
     */
    init {
        userSubscriptionObserver()
        orderPreferencesObserver()
        fetchMainData()
        downloader.registerListener(this)
    }

    override fun onUpdateEpisode(episode: EpisodeModel) {
        viewModelScope.launch {
            markAsPlayedJob?.join()
            // The played flag already in the UI list wins over the incoming one; the incoming flag
            // is used only when the id is not listed.
            val isPlayed = _uiState.value.episodes.find { it.id == episode.id }?.played ?: episode.played
            val ep = episode.copy(played = isPlayed)
            _uiState.value = _uiState.value.copy(
                someEpisodeFinished = episode.downloaded,
                episodes = updateEpisode(ep)
            )
        }
    }

    fun hideAllFeatureDialog() {
        _uiState.value = uiState.value.copy(showAllFeatureDialog = false)
    }

    /**
     * Reloads only when nothing is shown and nothing is loading, for example on returning to a
     * screen left empty by an error.
     */
    fun restartEpisodes() {
        if (uiState.value.episodes.isEmpty() && !uiState.value.isLoading) {
            fetchMainData(true)
        }
    }

    /**
     * The categories load runs after the user fetch ends, whether it succeeded or failed, because
     * fetchCurrentUser calls back in both cases.
     */
    fun fetchMainData(verifyTier: Boolean = true) {
        fetchCurrentUser(verifyTier) {
            getCategories(true)
        }
    }

    private fun userSubscriptionObserver() {
        viewModelScope.launch(Dispatchers.IO) {
            appState.appFlow.collectAsFilterState { it.subscriptionUpdatedAt }
                .collectLatest {
                    // Clears the state, then reloads user and lists without tier verification;
                    // collectLatest drops a reload still pending when a newer event arrives.
                    resetState()
                    fetchMainData(false)
                }
        }
        viewModelScope.launch(Dispatchers.IO) {
            appState.appFlow.collectAsFilterState { it.episodeMarkAsPlayed }
                .collectLatest { played ->
                    // Swaps the played episode into both the cached list and the UI list; an
                    // unknown id changes nothing.
                    currentEpisodeList = currentEpisodeList.map { played?.episodeModel?.takeIf { e -> e.id == it.id } ?: it }
                    _uiState.value = _uiState.value.copy(episodes = _uiState.value.episodes.map { played?.episodeModel?.takeIf { e -> e.id == it.id } ?: it })
                }
        }
    }

    private fun orderPreferencesObserver() {
        viewModelScope.launch {
            getHomeListenSortByPreferenceUseCase().collectLatest { sortedBy ->
                _uiState.value = _uiState.value.copy(episodesSortedBy = SortedBy.entries.find { it.type == sortedBy } ?: SortedBy.NEW)
            }
        }

        viewModelScope.launch {
            getHomeListenOrderByPreferenceUseCase().collectLatest { orderBy ->
                _uiState.value = _uiState.value.copy(episodesOrderBy = OrderBy.entries.find { it.type == orderBy } ?: OrderBy.DESC)
            }
        }
    }

    fun fetchEpisodeById(episodeId: String): EpisodeModel? {
        // Searches only the list on screen, so it returns null before the first page has loaded.
        return _uiState.value.episodes.firstOrNull { it.id == episodeId }
    }

    /**
     * Does nothing when the id is not in the list on screen.
     */
    fun updateAudioProgress(episodeId: String, progress: Float) {
        _uiState.value.episodes.firstOrNull {
            it.id == episodeId
        }?.let {
            val updatedEpisode = it.copy(progress = it.updateProgress(progress))
            val updatedList = updateEpisode(updatedEpisode)
            _uiState.value = _uiState.value.copy(episodes = updatedList)
        }
    }

    fun updateAudioPlayBackState(episode: EpisodeModel, playBackAt: Long) {
        _uiState.value.episodes.firstOrNull {
            it.id == episode.id
        }?.let {
            val updatedList = updateEpisode(it.copy(startAt = playBackAt))
            _uiState.value = _uiState.value.copy(episodes = updatedList)
            // The log reads the episode that was passed in, not the updated copy.
            Log.d("AUDIO", "playBack updated to list: id: ${episode.id}: ${episode.startAtPosition().millisecondsToHHMMSS()}")
        }
    }

    /**
     * The callback runs on the IO coroutine after the state is written, and gets null on error so
     * that the load chain still goes on.
     */
    private fun fetchCurrentUser(verifyTier: Boolean = true, callback: ((UserProfile?) -> Unit)? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = fetchCurrentUserUseCase(verifyTier)) {
                is OperationResult.Success -> {
                    _uiState.update {
                        _uiState.value.copy(isLoading = false, userProfile = result.data)
                    }
                    callback?.invoke(result.data)
                }

                is OperationResult.Error -> {
                    _uiState.update {
                        _uiState.value.copy(isLoading = false)
                    }
                    callback?.invoke(null)
                }
            }
        }
    }

    /**
     * Flips the flag: a played episode goes to the unplayed use case and the reverse. On success
     * the list gets the flipped flag, showAllFeatureDialog takes the argument, and onSuccess runs
     * on the IO dispatcher. On error nothing changes and onSuccess is not called.
     */
    fun markAsPlayedEpisode(
        episodeModel: EpisodeModel,
        showAllFeatureDialog: Boolean? = true,
        onSuccess: () -> Unit = {}
    ) {
        markAsPlayedJob = viewModelScope.launch(Dispatchers.IO) {
            val result = if (episodeModel.played) {
                unPlayedEpisodeUseCase(episodeModel.id)
            } else {
                playedEpisodeUseCase(episodeModel.id)
            }
            if (result is OperationResult.Success) {
                _uiState.value = _uiState.value.copy(
                    showAllFeatureDialog = showAllFeatureDialog,
                    episodes = updateEpisode(episodeModel.copy(played = !episodeModel.played))
                )
                onSuccess()
            }
        }
    }

    /**
     * Clears the list and its cache, resets paging to FIRST_PAGE and drops the user profile;
     * categories, the filter and sort settings stay.
     */
    private fun resetState() {
        currentEpisodeList = emptyList()
        _uiState.update {
            _uiState.value.copy(isLoading = false, nextPage = FIRST_PAGE, userProfile = null, isFetching = false, episodes = emptyList())
        }
    }

    /**
     * Picking the current category again does nothing. Otherwise the list is cleared, season goes
     * back to -1, and isListFiltered is set, which makes performPagination stop loading further
     * pages.
     */
    fun filterByCategories(category: CategoryModel, categories: List<CategoryModel> = _uiState.value.categories) {
        if (_uiState.value.currentCategory?.id == category.id) {
            return
        }
        _uiState.value =  _uiState.value.copy(isLoading = false, currentCategory = category, nextPage = FIRST_PAGE, season = -1, isFetching = true, isListFiltered = true, episodes = emptyList())
        getEpisodes(category, categories = categories)
    }

    /**
     * Passing reload as false lets a caller clear the filter and then load by some other means, as
     * updateFeaturedFilter does.
     */
    fun clearCategoryFilter(reload: Boolean = true) {
        _uiState.value = _uiState.value.copy(isLoading = false, currentCategory = null, nextPage = FIRST_PAGE, season = -1, isFetching = true, isListFiltered = false, episodes = emptyList())
        if (reload) getEpisodes(null)
    }

    fun getEpisodes(
        category: CategoryModel?,
        season: Int? = _uiState.value.season,
        categories: List<CategoryModel> = _uiState.value.categories,
        refresh: Boolean = false
    ) {
        // A change of category, null counted as one, resets to page 1. Example: current id 3, call
        // with 5 gives page 1; call with 3 and refresh false keeps nextPage, which loads the next
        // page.
        val shouldUpdateState = category?.id != _uiState.value.currentCategory?.id
        val shouldSetCurrentCategory = shouldUpdateState || refresh
        if (shouldSetCurrentCategory) {
            _uiState.update {
                _uiState.value.copy(
                    isLoading = false,
                    currentCategory = category,
                    nextPage = FIRST_PAGE
                )
            }
        }
        // A null nextPage means the last page was reached: no request is made and the loading
        // flags stay as they are.
        _uiState.value.nextPage?.toInt()?.let { nextPage ->
            _uiState.update {
                _uiState.value.copy(isLoading = true, isFetching = true)
            }
            episodesJob?.cancel()
            episodesJob = viewModelScope.launch(Dispatchers.IO) {
                val result = getEpisodesUseCase(
                    page = nextPage,
                    season = season?.takeIf { it != -1 }?.toString(),
                    category = category?.id?.toString(),
                    mediaType = EpisodeModel.MediaType.AUDIO.type,
                    featured = _uiState.value.episodesListFilter.getFilterBooleanValue(),
                    sortDirection = _uiState.value.episodesOrderBy.type,
                    sortBy = _uiState.value.episodesSortedBy.type
                )
                // A newer getEpisodes call replaced this one: its answer is for an old selection.
                if (!isActive) return@launch
                when (result) {
                    is OperationResult.Success -> {
                        val episodes = result.data?.episodes ?: emptyList()
                        // Page 1 replaces the list; later pages are appended, and distinctBy keeps
                        // the first copy of each id. Example: list [a,b] plus page 2 [b,c] gives
                        // [a,b,c].
                        val allEpisodes = if (nextPage == FIRST_PAGE) episodes else _uiState.value.episodes + episodes
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            nextPage = result.data?.nextPage,
                            isFetching = false,
                            categories = categories,
                            episodes = allEpisodes.distinctBy { it.id }
                        )
                        currentEpisodeList = _uiState.value.episodes
                    }

                    is OperationResult.Error -> {
                        _uiState.value = _uiState.value.copy(isLoading = false, isFetching = false)
                        Log.e("ListenListViewModel", "Exception: ${result.exception}")
                    }
                }
            }
        }
    }

    fun getCategories(refresh: Boolean) {
        categoriesJob?.cancel()
        categoriesJob = viewModelScope.launch(Dispatchers.IO) {
            _uiState.value = _uiState.value.copy(isLoading = true)
            // Up to three attempts, waiting a bit longer after each failure
            var tries = 0
            var apiSuccess = false
            while (tries < 3 && !apiSuccess) {
                // Read again on every attempt, so a filter change made during a wait applies to
                // the next try.
                val volumeId = _uiState.value.episodesListFilter.getFilterBooleanValue()
                when (val result = getCategoriesUseCase(EpisodeModel.MediaType.AUDIO.type, volumeId)) {
                    is OperationResult.Success -> {
                        apiSuccess = true
                        val categories = result.data ?: emptyList()
                        // With categories, reload keeping the current category across all seasons;
                        // with an empty result, load without a category and keep the categories
                        // already in state.
                        if (categories.isNotEmpty()) {
                            getEpisodes(
                                _uiState.value.currentCategory,
                                season = -1,
                                categories = categories,
                                refresh = refresh
                            )
                        } else {
                            getEpisodes(null, refresh = refresh)
                        }
                    }

                    is OperationResult.Error -> {
                        tries++
                        if (tries < 3) {
                            // Waits 1000 ms after the first failure and 2000 ms after the second.
                            delay(tries * 1000L)
                        } else {
                            // After the third failure only the loading flags are cleared; no
                            // episode load starts.
                            _uiState.value = _uiState.value.copy(isLoading = false, isFetching = false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks in the loaded categories first and fetches only on a miss. onSuccess runs on the IO
     * dispatcher, and when the slug is not found or the fetch fails it only logs and never calls
     * back.
     */
    fun fetchCategoryBySlug(categorySlug: String, onSuccess: (CategoryModel, index: Int, List<CategoryModel>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val categories = _uiState.value.categories
            val category = categories.firstOrNull { it.slug == categorySlug }
            if (category != null) {
                onSuccess(category, categories.indexOf(category), categories)
                return@launch
            }
            val volumeId = _uiState.value.episodesListFilter.getFilterBooleanValue()
            when (val result = getCategoriesUseCase(EpisodeModel.MediaType.AUDIO.type, volumeId)) {
                is OperationResult.Success -> {
                    val fetchedCategory = result.data?.firstOrNull { it.slug == categorySlug }
                    if (fetchedCategory != null) {
                        onSuccess(fetchedCategory, result.data?.indexOf(fetchedCategory) ?: -1, result.data ?: emptyList())
                    } else {
                        Log.d("Category", "Category with slug '$categorySlug' not found")
                    }
                }

                is OperationResult.Error -> {
                    Log.e("Category", "Error fetching categories: ${result.exception}")
                }
            }
        }
    }

    /**
     * Loads the first page for a season and replaces the list. A null or negative categoryId means
     * no category filter, and season -1 means all seasons.
     */
    fun filterBySeason(categoryId: Int? = -1, season: Int)  {
        _uiState.value =  _uiState.value.copy(isLoading = true, nextPage = FIRST_PAGE)
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = getEpisodesUseCase(
                page = _uiState.value.nextPage!!,
                season = if (season == -1) {
                    null
                } else {
                    season.toString()
                },
                category = if ((categoryId ?: -1) >= 0) {
                    categoryId.toString()
                } else {
                    null
                },
                mediaType = EpisodeModel.MediaType.AUDIO.type,
                featured = _uiState.value.episodesListFilter.getFilterBooleanValue(),
                sortDirection = _uiState.value.episodesOrderBy.type,
                sortBy = _uiState.value.episodesSortedBy.type
            )) {
                is OperationResult.Success -> {
                    val episodes = result.data?.episodes ?: emptyList()
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        nextPage = result.data?.nextPage?.toInt(),
                        season = season,
                        isFetching = false,
                        episodes = episodes.distinctBy { it.id }
                    )
                    currentEpisodeList = _uiState.value.episodes
                }

                is OperationResult.Error -> {
                    _uiState.value = _uiState.value.copy(isLoading = false)
                    Log.e("ListenListViewModel", "Exception: ${result.exception}")
                }
            }
        }
    }

    fun performPagination() {
        // Loads only when no category filter is set, no request is running and categories are
        // loaded; getEpisodes with the same category keeps nextPage, so the page is appended.
        if (!uiState.value.isListFiltered && uiState.value.isFetching == false && _uiState.value.categories.isNotEmpty()) {
            getEpisodes(uiState.value.currentCategory)
        }
    }

    fun selectListenViewTab(selected: Boolean) {
        _uiState.value = _uiState.value.copy(isListenViewSelected = selected)
    }

    override fun onCleared() {
        super.onCleared()
        // viewModelScope cancels the other jobs when the view model is cleared; removing the
        // listener stops downloader callbacks into this view model.
        categoriesJob?.cancel()
        downloader.removeListener(this)
    }

    fun download(episodeModel: EpisodeModel, onDownloadStarted: (EpisodeModel) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            downloader.download(episodeModel, onDownloadStarted)
        }
    }

    /**
     * Returns a copy of the UI list with the entry of the same id replaced, or an unchanged copy
     * when the id is unknown; it never writes state, so callers must.
     */
    private fun updateEpisode(episode: EpisodeModel): List<EpisodeModel> {
        val episodes = _uiState.value.episodes.toMutableList()
        val index = episodes.indexOfFirst { it.id == episode.id }
        if (index != -1) {
            episodes[index] = episode
        }
        return episodes
    }
    /**
     * Each call starts another collector; merged states are written on the Main dispatcher.
     */
    fun initDownloadEpisodesState() {
        viewModelScope.launch(Dispatchers.IO) {
            downloader.episodesState
                .takeWhile { viewModelScope.isActive }
                .collect {
                    val updateResult = downloader.updateEpisodesStates(_uiState.value.episodes, it)
                    // State is written only when the merged list is non-empty and some episode
                    // took a new state.
                    if (updateResult.first.isNotEmpty() && updateResult.second > 0) {
                        withContext(Dispatchers.Main) {
                            _uiState.value = _uiState.value.copy(episodes = updateResult.first)
                        }
                    }
                }
        }
    }

    /**
     * Resets to page 1 and saves the preference only when a user profile is loaded, then reloads
     * with refresh so that getEpisodes resets paging.
     */
    fun sortBy(sortBy: SortedBy, orderBy: OrderBy) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(nextPage = FIRST_PAGE, episodesOrderBy = orderBy, episodesSortedBy = sortBy)
            _uiState.value.userProfile?.let {
                saveHomeListenOrderPreferencesUseCase(orderBy.type, sortBy.type)
            }
            getEpisodes(_uiState.value.currentCategory, refresh = true)
        }
    }

    fun updateFeaturedFilter(episodesListFilter: EpisodeFilter) {
        // Choosing the filter already in use does nothing.
        if (_uiState.value.episodesListFilter == episodesListFilter) {
            return
        }
        _uiState.value = _uiState.value.copy(nextPage = FIRST_PAGE, episodesListFilter = episodesListFilter)
        // Only getCategories loads the list: a second load could end last and keep the old filter's categories.
        clearCategoryFilter(reload = false)
        getCategories(true)
    }

    companion object {
        /**
         * getEpisodes compares the page it requested against this value: page 1 replaces the list,
         * and any other page appends to it.
         */
        const val FIRST_PAGE = 1
    }
}
