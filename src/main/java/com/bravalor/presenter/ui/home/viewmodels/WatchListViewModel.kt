/*
 * Drives the home watch list screen by keeping a single WatchListUiState in a state flow that the
 * UI reads. Loading runs as a chain: reset the state, fetch the current user, fetch video
 * categories with retries, then fetch episodes page by page for the selected category. A change to
 * the subscription timestamp in app state restarts that chain. Stored sort and order preferences
 * are copied into state whenever they change. The downloader pushes episode updates back through
 * the listener and the episode-state flow, and these are merged into the list by episode id.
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
import com.bravalor.domain.userpreferences.GetHomeWatchOrderByPreferenceUseCase
import com.bravalor.domain.userpreferences.GetHomeWatchSortByPreferenceUseCase
import com.bravalor.domain.userpreferences.SaveHomeWatchOrderPreferencesUseCase
import com.bravalor.network.entities.UserProfile
import com.bravalor.presenter.ui.home.components.EpisodeFilter
import com.bravalor.presenter.ui.home.components.getFilterBooleanValue
import com.bravalor.presenter.utils.OrderBy
import com.bravalor.presenter.utils.SortedBy
import com.bravalor.presenter.utils.collectAsFilterState
import com.bravalor.presenter.utils.millisecondsToHHMMSS
import com.bravalor.presenter.utils.downloads.DownloadListener
import com.bravalor.presenter.utils.downloads.Downloader
import com.bravalor.utilities.AppState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.update

/**
 * Registered with the downloader as a listener for the whole life of the view model, and removed
 * again in onCleared.
 */
@HiltViewModel
class WatchListViewModel @Inject constructor(
    internal val getEpisodesUseCase: GetEpisodesUseCase,
    private val getCategoriesUseCase: GetCategoriesUseCase,
    private val fetchCurrentUserUseCase: FetchCurrentUserUseCase,
    private val getHomeWatchSortByPreferenceUseCase: GetHomeWatchSortByPreferenceUseCase,
    private val getHomeWatchOrderByPreferenceUseCase: GetHomeWatchOrderByPreferenceUseCase,
    private val saveHomeWatchOrderPreferencesUseCase: SaveHomeWatchOrderPreferencesUseCase,
    private val appState: AppState,
    internal val downloader: Downloader,
) : ViewModel(), DownloadListener {

    /**
     * Coroutine that watches subscription changes; it is cancelled before being relaunched and
     * again in onCleared.
     */
    private var job: Job? = null

    /**
     * The episode request in flight. A new request cancels it, so only the latest page result is
     * written to state.
     */
    private var episodesJob: Job? = null

    private val _uiState = MutableStateFlow(WatchListUiState())

    // General Ui state.
    val uiState: StateFlow<WatchListUiState>
        get() = _uiState

    /**
     * The observers start before setup, so preference values are already being collected when the
     * first load runs. Both setup and each subscription change reset the state and reload it.
     */
    init {
        userSubscriptionObserver()
        orderPreferencesObserver()
        setup()
        downloader.registerListener(this)
    }

    /**
     * Replaces the matching episode in the list; someEpisodeFinished mirrors the downloaded flag
     * of this update.
     */
    override fun onUpdateEpisode(episode: EpisodeModel) {
        val updatedEpisodes = updateEpisode(episode)
        _uiState.value = _uiState.value.copy(
            episodes = updatedEpisodes, someEpisodeFinished = episode.downloaded
        )
    }

    /**
     * Reloads only when nothing is shown and no user fetch is running, so a call during an ongoing
     * load does nothing.
     */
    fun restartEpisodes() {
        if (uiState.value.episodes.isEmpty() && !uiState.value.isFetchingCurrentUser) {
            setup(true)
        }
    }

    /**
     * The category load runs from the user callback, which fires on both success and error.
     * Categories and episodes are therefore fetched even when the user request fails.
     */
    private fun setup(verifyUserTier: Boolean = true) {
        reset()
        fetchCurrentUser(verifyUserTier) {
            getCategories(true)
        }
    }

    private fun userSubscriptionObserver() {
        // Clean up old job if any.
        job?.cancel()
        // Observe for any changes to subscription from app state then handle them here.
        job = viewModelScope.launch(Dispatchers.IO) {
            // Each new subscriptionUpdatedAt value reloads with verifyUserTier set to false.
            // collectLatest drops an unfinished handler when a newer value arrives.
            appState.appFlow.collectAsFilterState(
                selector = { state -> state.subscriptionUpdatedAt }
            ).collectLatest {
                setup(false)
            }
        }
    }

    /**
     * Two collectors run side by side, one per preference. A stored value that matches no entry
     * falls back to SortedBy.NEW or OrderBy.DESC.
     */
    private fun orderPreferencesObserver() = viewModelScope.launch {
        getHomeWatchSortByPreferenceUseCase().collectLatest { sortByPreference ->
            _uiState.value =
                _uiState.value.copy(episodesSortedBy = SortedBy.entries.firstOrNull { it.type == sortByPreference }
                    ?: SortedBy.NEW)
        }
    }.also {
        viewModelScope.launch {
            getHomeWatchOrderByPreferenceUseCase().collectLatest { orderByPreference ->
                _uiState.value =
                    _uiState.value.copy(episodesOrderBy = OrderBy.entries.firstOrNull { it.type == orderByPreference }
                        ?: OrderBy.DESC)
            }
        }
    }

    /**
     * Only the startAt of the matching episode changes. If the episode is not in the list, the
     * list is written back unchanged.
     */
    fun updateVideoPlayBackState(episode: EpisodeModel, playBackAt: Long) {
        val copyEpisode = episode.copy(startAt = playBackAt)
        val updatedEpisodes = updateEpisode(copyEpisode)

        _uiState.value = _uiState.value.copy(episodes = updatedEpisodes)
        Log.d("VIDEO", "playBack updated to list: ${copyEpisode.startAtPosition().millisecondsToHHMMSS()}")
    }

    /**
     * Selecting the category already shown does nothing. Otherwise the list is cleared and page
     * one of the new category is requested.
     */
    fun filterByCategories(categoryId: Int, categories: List<CategoryModel> = _uiState.value.categories) {
        if (_uiState.value.categoryId != categoryId) {
            _uiState.value = _uiState.value.copy(
                isFetchingCurrentUser = false, nextPage = FIRST_PAGE, categoryId = categoryId, isFetching = true, episodes = listOf()
            )
            getEpisodes(categoryId, categories)
        }
    }

    /**
     * With reload false the list is only cleared, and the caller is left to start the next load.
     */
    fun clearCategoriesFilter(reload: Boolean = true) {
        _uiState.value = _uiState.value.copy(
            isFetchingCurrentUser = false, nextPage = FIRST_PAGE, categoryId = null, isFetching = true, episodes = listOf()
        )
        if (reload) getEpisodes(categoryId = null)
    }

    /**
     * Skipped while a request is running, while the list is filtered, or before categories have
     * loaded. Otherwise it asks for the stored nextPage of the current category.
     */
    fun performPagination() {
        if (!_uiState.value.isListFiltered && _uiState.value.isFetching == false && _uiState.value.categories.isNotEmpty()) getEpisodes(
            _uiState.value.categoryId
        )
    }

    /**
     * A change of category, or a refresh, restarts paging at FIRST_PAGE. A null nextPage means the
     * last page was already loaded, so the call returns without a request. For example, after
     * reset categoryId is -1, so a call with null counts as a change and loads page 1.
     */
    fun getEpisodes(categoryId: Int?, categories: List<CategoryModel> = _uiState.value.categories, refresh: Boolean = false) {
        if (_uiState.value.categoryId != categoryId || refresh) {
            _uiState.update {
                it.copy(
                    nextPage = FIRST_PAGE,
                    categoryId = categoryId
                )
            }
        }
        val page: Int = _uiState.value.nextPage ?: return

        _uiState.update { it.copy(isFetchingCurrentUser = true, isFetching = true) }

        episodesJob?.cancel()
        episodesJob = viewModelScope.launch(Dispatchers.IO) {
            // A negative category id, such as the -1 set by reset, is sent as no category.
            val response = getEpisodesUseCase.invoke(
                page = page,
                category = categoryId?.takeIf { it >= 0 }?.toString(),
                mediaType = EpisodeModel.MediaType.VIDEO.type,
                season = null,
                featured = _uiState.value.episodesListFilter.getFilterBooleanValue(),
                sortDirection = _uiState.value.episodesOrderBy.type,
                sortBy = _uiState.value.episodesSortedBy.type
            )
            // A cancelled request must not overwrite the state written by the request that
            // replaced it.
            if (!isActive) return@launch
            when (response) {
                is OperationResult.Success -> {
                    val episodesTemp = response.data?.episodes ?: emptyList()
                    // Page one replaces the list and later pages append to it. distinctBy then
                    // keeps the first copy of any id that was already seen on an earlier page.
                    val nextEpisodesList = if (page != FIRST_PAGE) _uiState.value.episodes + episodesTemp
                    else episodesTemp

                    _uiState.update {
                        it.copy(
                            isFetchingCurrentUser = false,
                            isFetching = false,
                            nextPage = response.data?.nextPage,
                            categoryId = categoryId,
                            categories = categories,
                            episodes = nextEpisodesList.distinctBy { episode -> episode.id },
                        )
                    }
                }

                is OperationResult.Error -> {
                    // nextPage is left as it was, so pagination can ask for the same page again.
                    _uiState.update {
                        it.copy(
                            isFetchingCurrentUser = false,
                            isFetching = false,
                        )
                    }
                }
            }
        }
    }

    /**
     * A categoryId of -1 differs from null and from any real id, so the next getEpisodes call
     * always restarts at page one.
     */
    private fun reset() {
        _uiState.value = _uiState.value.copy(
            isFetching = false,
            episodes = emptyList(),
            nextPage = FIRST_PAGE,
            categoryId = -1,
            userProfile = null,
            isListFiltered = false
        )
    }

    /**
     * On success the callback runs before userProfile is stored, and isFetchingCurrentUser stays
     * true until the episode load clears it. Both callback paths run on the IO dispatcher.
     */
    private fun fetchCurrentUser(verifyUserTier: Boolean = true, callback: (UserProfile?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            _uiState.value = _uiState.value.copy(isFetchingCurrentUser = true)
            when (val response = fetchCurrentUserUseCase.invoke(verifyUserTier)) {
                is OperationResult.Success -> {
                    callback(response.data)
                    _uiState.update { it.copy(userProfile = response.data) }
                }

                is OperationResult.Error -> {
                    _uiState.update {
                        it.copy(
                            isFetchingCurrentUser = false,
                        )
                    }
                    callback(null)
                }
            }
        }
    }

    /**
     * Finds a category by its slug, first among the categories in state, otherwise among freshly fetched ones.
     * @param categorySlug slug of the category to look up.
     * @param onSuccess called with the category, its position and the list it was found in.
     */
    fun fetchCategoryBySlug(categorySlug: String, onSuccess: (CategoryModel, position: Int, categories: List<CategoryModel>) -> Unit) {
        // onSuccess runs on the IO dispatcher. It is not called when the slug is missing from both
        // lists or when the fetch fails.
        viewModelScope.launch(Dispatchers.IO) {
            val categories = _uiState.value.categories
            var category = categories.find {
                it.slug == categorySlug
            }
            if (category != null) {
                onSuccess(category, categories.indexOf(category), categories)
            } else {
                // The freshly fetched list is only handed to onSuccess and is never stored in
                // state.
                when (val response = getCategoriesUseCase.invoke(
                    mediaType = EpisodeModel.MediaType.VIDEO.type,
                    featured = _uiState.value.episodesListFilter.getFilterBooleanValue()
                )) {
                    is OperationResult.Success -> {
                        response.data?.let {
                            category = it.find { category -> category.slug == categorySlug }
                            category?.let { safeCategory ->
                                onSuccess(safeCategory, it.indexOf(safeCategory), it)
                            }
                        }
                    }

                    is OperationResult.Error -> {
                        // Errors are ignored.
                    }
                }
            }
        }
    }

    /**
     * Three failures in a row clear the loading flags and leave the episode list as it was. After
     * the first failure it waits 1000 ms, and after the second 2000 ms.
     */
    fun getCategories(refresh: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            _uiState.value = _uiState.value.copy(isFetchingCurrentUser = true)
            var hasBeenFetched = false
            var retries = 0
            // Up to three attempts, waiting a little longer after each failure.
            while (!hasBeenFetched && (retries < 3)) {
                when (val response = getCategoriesUseCase.invoke(
                    EpisodeModel.MediaType.VIDEO.type,
                    featured = _uiState.value.episodesListFilter.getFilterBooleanValue()
                )) {
                    is OperationResult.Success -> {
                        hasBeenFetched = true
                        // A selected category above zero is kept only when the fetched list is not
                        // empty; otherwise the load falls back to all episodes.
                        if (_uiState.value.categoryId != null && _uiState.value.categoryId!! > 0 && response.data?.isNotEmpty() == true) {
                            getEpisodes(_uiState.value.categoryId, response.data, refresh)
                        } else {
                            getEpisodes(null, response.data ?: emptyList(), refresh)
                        }
                    }

                    is OperationResult.Error -> {
                        retries += 1
                        if (retries >= 3) {
                            _uiState.value = _uiState.value.copy(isFetchingCurrentUser = false, isFetching = false)
                        } else {
                            delay(1000L * retries)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a new list rather than changing the one held in state, so assigning the result emits
     * a new value. An id not found in the list leaves every entry as it was.
     */
    private fun updateEpisode(updatedEpisode: EpisodeModel): List<EpisodeModel> {
        val episodes = mutableListOf<EpisodeModel>().apply { addAll(_uiState.value.episodes) }
        val index = episodes.indexOfFirst { it.id == updatedEpisode.id }
        if (index != -1) {
            episodes[index] = updatedEpisode
        }
        return episodes
    }

    /**
     * The other coroutines end with viewModelScope, which is cancelled when the view model is
     * cleared.
     */
    override fun onCleared() {
        super.onCleared()
        job?.cancel()
        downloader.removeListener(this)
    }

    /**
     * The callback is passed to the downloader as it is, so when and on which thread it runs
     * depends on the downloader.
     */
    fun download(episodeModel: EpisodeModel, onDownloadStarted: (episode: EpisodeModel) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            downloader.download(episodeModel, onDownloadStarted)
        }
    }

    /**
     * Each call starts another collector on the downloader's episode states, which merges them
     * into the current list.
     */
    fun initDownloadEpisodesState() {
        viewModelScope.launch(Dispatchers.IO) {
            downloader.episodesState
                .takeWhile { viewModelScope.isActive }
                .collect {
                    val (safeList, updatedEpisodeIndex) = downloader.updateEpisodesStates(_uiState.value.episodes, it)
                    // Results that come back with an empty list are dropped, and the state write
                    // is moved to the main thread.
                    if (safeList.isEmpty() || updatedEpisodeIndex <= 0) return@collect
                    withContext(Dispatchers.Main) {
                        _uiState.value = _uiState.value.copy(episodes = safeList)
                    }
                }
        }
    }

    /**
     * nextPage is reset here because the category is unchanged, so getEpisodes alone would not
     * restart paging. The preference is saved only when a user profile is loaded.
     */
    fun sortBy(sortBy: SortedBy, orderBy: OrderBy) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(episodesSortedBy = sortBy, episodesOrderBy = orderBy, nextPage = FIRST_PAGE)
            if (_uiState.value.userProfile != null) {
                saveHomeWatchOrderPreferencesUseCase(orderBy = orderBy.type, sortBy = sortBy.type)
            }
            getEpisodes(_uiState.value.categoryId)
        }
    }

    fun updateFeaturedFilter(episodesListFilter: EpisodeFilter) {
        if (_uiState.value.episodesListFilter == episodesListFilter) return
        _uiState.value = _uiState.value.copy(nextPage = FIRST_PAGE, episodesListFilter = episodesListFilter)
        // Only getCategories loads the list: a second load could end last and keep the old filter's categories.
        clearCategoriesFilter(reload = false)
        getCategories(true)
    }

    companion object {
        /**
         * Page numbering starts at 1. Only this page replaces the list; every later page is
         * appended to it.
         */
        const val FIRST_PAGE = 1
    }
}
