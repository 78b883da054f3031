/*
 * Holds the screen state for downloaded episodes, split into a video (watch) page and an audio
 * (listen) page. The view model loads the finished downloads for one page, keeps a separate search
 * query per page and filters the loaded list in memory. It also deletes episodes and toggles their
 * played flag. Every public method replaces the single `MutableStateFlow` value with a copy, so
 * each update keeps fields it does not name. Construction starts the user lookup and the per-type
 * download counts.
 */
package com.bravalor.presenter.ui.profile.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.domain.authentication.RetrieveLoggedUserUseCase
import com.bravalor.domain.episodes.DeleteEpisodeUseCase
import com.bravalor.domain.episodes.GetDownloadedEpisodesCountUseCase
import com.bravalor.domain.episodes.GetDownloadedEpisodesUseCase
import com.bravalor.domain.episodes.PlayedEpisodeUseCase
import com.bravalor.domain.episodes.UnPlayedEpisodeUseCase
import com.bravalor.presenter.ui.profile.screens.views.DownloadsPage
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MyDownloadsViewModel @Inject constructor(
    internal val getDownloadedEpisodesUseCase: GetDownloadedEpisodesUseCase,
    internal val getDownloadedEpisodesCountUseCase: GetDownloadedEpisodesCountUseCase,
    private val deleteEpisodeUseCase: DeleteEpisodeUseCase,
    private val playedEpisodeUseCase: PlayedEpisodeUseCase,
    private val unPlayedEpisodeUseCase: UnPlayedEpisodeUseCase,
    private val retrieveLoggedUserUseCase: RetrieveLoggedUserUseCase,
) : ViewModel() {

    /**
     * Only this class writes the state; each update reads the current value and copies it, so
     * fields set by other coroutines, such as the counts, survive.
     */
    private val _uiState: MutableStateFlow<MyDownloadsScreenState> =
        MutableStateFlow(MyDownloadsScreenState())
    /**
     * The getter returns the same flow typed as read-only, so callers can observe it but not
     * assign to it.
     */
    val uiState: StateFlow<MyDownloadsScreenState> get() = _uiState

    /**
     * Both calls launch their own coroutines, so they can finish in either order; each writes only
     * its own fields.
     */
    init {
        getLocalUser()
        getDownloadedEpisodesCount()
    }

    /**
     * Loads only downloads in the `Finished` state; any page other than `VIDEO` maps to audio.
     */
    fun getDownloadedEpisodes(page: DownloadsPage) {
        val mediaType =
            if (page == DownloadsPage.VIDEO) EpisodeModel.MediaType.VIDEO else EpisodeModel.MediaType.AUDIO
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true)
            when (val result = getDownloadedEpisodesUseCase.invoke(
                state = EpisodeModel.DownloadState.Finished,
                mediaType = mediaType
            )) {
                is OperationResult.Error -> {
                    // On failure both lists are emptied and only the failing page's query is
                    // reset, so the other page's search text is kept.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        isError = true,
                        episodes = listOf(),
                        filteredEpisodes = listOf(),
                        queryWatch = if (page == DownloadsPage.VIDEO) "" else _uiState.value.queryWatch,
                        queryListen = if (page == DownloadsPage.AUDIO) "" else _uiState.value.queryListen
                    )
                }

                is OperationResult.Success -> {
                    // A search typed before this load finishes is applied to the fresh list, so
                    // the filtered view stays in step with the query.
                    val query = _uiState.value.query(page)
                    val episodes = result.data ?: listOf()
                    val filteredEpisodes =
                        if (!query.isNullOrEmpty()) {
                            // The new list is passed in explicitly because the state still holds
                            // the previous episodes at this point.
                            filterEpisodes(query, episodes)
                        } else {
                            listOf()
                        }
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        isError = false,
                        episodes = episodes,
                        filteredEpisodes = filteredEpisodes
                    )
                }
            }
        }

    }

    /**
     * Runs synchronously against the episodes already loaded, with no reload. An empty query
     * yields an empty filtered list.
     */
    fun searchDownloadedEpisodes(query: String, page: DownloadsPage) {
        val filteredEpisodes = filterEpisodes(query)
        _uiState.value = _uiState.value.copy(
            isLoading = false,
            isError = false,
            filteredEpisodes = filteredEpisodes,
            queryWatch = if (page == DownloadsPage.VIDEO) query else _uiState.value.queryWatch,
            queryListen = if (page == DownloadsPage.AUDIO) query else _uiState.value.queryListen
        )

    }

    /**
     * Nothing is removed from the local list directly. The page and the counts are re-fetched
     * instead.
     */
    fun deleteEpisode(episodeModel: EpisodeModel, page: DownloadsPage, context: Context) {
        viewModelScope.launch {
            _uiState.value =
                _uiState.value.copy(isLoading = true)
            when (val result = deleteEpisodeUseCase.invoke(episodeModel, context)) {
                is OperationResult.Error -> {
                    _uiState.value =
                        _uiState.value.copy(
                            isLoading = false,
                            isError = true
                        )
                }

                is OperationResult.Success -> {
                    // Both calls launch new coroutines, so `isLoading` stays true until the reload
                    // in `getDownloadedEpisodes` writes false.
                    getDownloadedEpisodes(page)
                    getDownloadedEpisodesCount()
                }
            }
        }
    }

    fun markAsPlayedEpisode(
        episodeModel: EpisodeModel,
        page: DownloadsPage,
    ) {
        // The state is written from the default dispatcher of viewModelScope, like the other
        // methods.
        viewModelScope.launch {
            _uiState.value =
                _uiState.value.copy(
                    isLoading = true
                )
            // Toggles the flag: an unplayed episode is marked played, and a played one is marked
            // unplayed.
            val result: OperationResult<Boolean> =
                if (!episodeModel.played) playedEpisodeUseCase.invoke(
                    episodeModel.id
                ) else unPlayedEpisodeUseCase.invoke(episodeModel.id)

            // A success whose data is false or null changes no episode and falls through to the
            // last branch, which only clears `isLoading`.
            if (result is OperationResult.Success && result.data == true) {
                val listEpisodes = _uiState.value.episodes.toMutableList()
                val index = listEpisodes.indexOfFirst { it.id == episodeModel.id }
                if (index != -1) {
                    // The copy is built from the caller's model, not the list entry. For example,
                    // an unplayed episode at progress 40 becomes played at 100f; a played one
                    // becomes unplayed at 0f.
                    listEpisodes[index] =
                        episodeModel.copy(
                            played = !episodeModel.played,
                            progress = if (episodeModel.played) 0f else 100f
                        )
                }

                // If the id is not found, the list is republished unchanged.
                _uiState.value =
                    _uiState.value.copy(
                        isLoading = false,
                        isError = false,
                        episodes = listEpisodes
                    )
                // The filtered list holds the old episode objects, so it is rebuilt from the
                // updated list whenever the page has an active query.
                val query = _uiState.value.query(page)
                if (!query.isNullOrEmpty()) {
                    val filteredEpisodes = filterEpisodes(query)
                    _uiState.value =
                        _uiState.value.copy(
                            filteredEpisodes = filteredEpisodes
                        )
                }
            } else if (result is OperationResult.Error) {
                _uiState.value =
                    uiState.value.copy(
                        isLoading = false,
                        isError = true
                    )
            } else {
                _uiState.value =
                    _uiState.value.copy(
                        isLoading = false
                    )
            }
        }
    }


    /**
     * Clears only the given page's query along with the shared filtered list.
     */
    fun clearEpisodesFilter(page: DownloadsPage) {
        _uiState.value =
            _uiState.value.copy(
                isLoading = false,
                isError = false,
                filteredEpisodes = listOf(),
                queryWatch = if (page == DownloadsPage.VIDEO) "" else _uiState.value.queryWatch,
                queryListen = if (page == DownloadsPage.AUDIO) "" else _uiState.value.queryListen

            )
    }

    /**
     * Matches case-insensitively on name or description. For example, the query "Cook" matches the
     * name "Home cooking". It falls back to the episodes in the current state when no list is
     * passed.
     */
    private fun filterEpisodes(query: String, episodes: List<EpisodeModel>? = null): List<EpisodeModel> {
        val episodesToFilter = episodes ?: _uiState.value.episodes
        return if (query.isNotEmpty()) {
            episodesToFilter.filter { episode ->
                episode.name.lowercase()
                    .contains(query.lowercase()) ||
                        episode.description.lowercase()
                            .contains(query.lowercase())
            }
        } else {
            listOf()
        }
    }

    /**
     * The result is stored as returned, with no success or failure check.
     */
    private fun getLocalUser() {
        viewModelScope.launch {
            val userProfile = retrieveLoggedUserUseCase.invoke()
            _uiState.value = _uiState.value.copy(userProfile = userProfile)
        }
    }

    /**
     * Starts both count requests together, then waits for both results.
     */
    private fun getDownloadedEpisodesCount() {
        viewModelScope.launch {
            val operationList = listOf(
                async { getDownloadedEpisodesCountUseCase.invoke(EpisodeModel.MediaType.AUDIO) },
                async { getDownloadedEpisodesCountUseCase.invoke(EpisodeModel.MediaType.VIDEO) }
            )
            // Results keep the request order: audio first, then video.
            val operationResults = operationList.awaitAll()
            // Index 0 is the audio count and fills `listenQuantity`; index 1 is the video count
            // and fills `watchQuantity`.
            for (index in operationResults.indices) {
                val result = operationResults[index]
                // A failed count is ignored, and the previous value stays in place.
                when (result) {
                    is OperationResult.Success -> {
                        if (index == 0) {
                            _uiState.value = _uiState.value.copy(listenQuantity = result.data)
                        }
                        if (index == 1) {
                            _uiState.value = _uiState.value.copy(watchQuantity = result.data)
                        }
                    }

                    else -> {}
                }
            }
        }
    }
}
