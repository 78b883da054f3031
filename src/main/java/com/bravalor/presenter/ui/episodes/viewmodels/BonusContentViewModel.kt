/*
 * Loads an episode, its bonus-content tags and the logged user once, then pages bonus contents
 * filtered by the selected tags into a single StateFlow. Every change replaces the whole state
 * through copy on _uiState. Paging starts only after updateTags sets nextPage to 1. After that,
 * each fetchBonusContents appends one page and stores the next page number taken from the
 * response. fetchJob stops a second page request from starting while one is active, and a tag
 * change cancels it before clearing the list.
 */
package com.bravalor.presenter.ui.episodes.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.domain.authentication.RetrieveLoggedUserUseCase
import com.bravalor.domain.episodes.GetBonusContentsUseCase
import com.bravalor.domain.episodes.GetEpisodeBonusContentTagsUseCase
import com.bravalor.domain.episodes.GetEpisodeUseCase
import com.bravalor.models.BonusContentData
import com.bravalor.presenter.ui.episodes.composables.tagselector.SelectableBonusContentTag

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class BonusContentViewModel @Inject constructor(
  private val getBonusContentsUseCase: GetBonusContentsUseCase,
  private val getEpisodeBonusContentTagsUseCase: GetEpisodeBonusContentTagsUseCase,
  private val getEpisodeUseCase: GetEpisodeUseCase,
  private val retrieveLoggedUserUseCase: RetrieveLoggedUserUseCase,
) : ViewModel() {

  private val _uiState = MutableStateFlow(BonusContentState())

  /**
   * Holds the current page request, which is checked to skip overlapping fetches and cancelled by
   * updateTags.
   */
  private var fetchJob: Job? = null

  val uiState: StateFlow<BonusContentState> get() = _uiState

  /**
   * Runs the three lookups one after another in one coroutine. An error result becomes a null
   * episode or an empty tag list, so isLoading is still cleared when a lookup reports an error.
   */
  fun getInitialData(episodeId: String) {
    viewModelScope.launch {
      _uiState.value = _uiState.value.copy(isLoading = true)
      val currentUser = getCurrentUser()
      val episode = getEpisode(episodeId)
      val bonusContentTags = getEpisodeBonusContentTags(episodeId)

      _uiState.value =
        _uiState.value.copy(
          isLoading = false,
          episode = episode,
          bonusContentTags = bonusContentTags,
          userProfile = currentUser,
        )
    }
  }

  fun fetchBonusContents(episodeId: String) {
    // Until updateTags sets nextPage, this call fetches nothing.
    _uiState.value.apply {
      if (nextPage == null) {
        return
      }
    }

    if (fetchJob?.isActive == true) {
      return
    }

    fetchJob = viewModelScope.launch(Dispatchers.IO) {
      // Only the first page shows the loading state.
      _uiState.value = _uiState.value.copy(isLoading = uiState.value.nextPage == 1)
      val result =
        getBonusContentsUseCase(
          episodeId = episodeId,
          tags = _uiState.value.selectedBonusTags?.map { it.name },
          page = _uiState.value.nextPage ?: 1,
        )

      when (result) {
        is OperationResult.Success -> {
          onSuccessGetBonusContent(result)
        }

        is OperationResult.Error -> {
          _uiState.value = uiState.value.copy(isLoading = false)
        }
      }
    }
  }

  private fun onSuccessGetBonusContent(result: OperationResult.Success<BonusContentData>) {
    // Appends the received page to the items already loaded; nextPage and bonusContents inside run
    // come from the response. If the data is null, the state is left unchanged, including
    // isLoading.
    result.data?.run {
      val updatedContent = _uiState.value.bonusContents.toMutableList()
      updatedContent.addAll(bonusContents)

      _uiState.value =
        _uiState.value.copy(
          isLoading = false,
          nextPage = nextPage,
          bonusContents = updatedContent,
        )
    }
  }

  private suspend fun getCurrentUser() = retrieveLoggedUserUseCase()

  private suspend fun getEpisode(episodeId: String) =
    when (val result = getEpisodeUseCase(episodeId, remote = true)) {
      is OperationResult.Success -> result.data
      is OperationResult.Error -> null
    }

  private suspend fun getEpisodeBonusContentTags(episodeId: String) =
    when (val result = getEpisodeBonusContentTagsUseCase(episodeId)) {
      is OperationResult.Success -> result.data ?: listOf()
      is OperationResult.Error -> listOf()
    }

  /**
   * This only resets paging, so the caller must call fetchBonusContents afterwards to load page 1
   * with the new tags.
   */
  fun updateTags(tags: List<SelectableBonusContentTag>?) {
    fetchJob?.cancel()
    _uiState.value = _uiState.value.copy(
      nextPage = 1,
      bonusContents = emptyList(),
      selectedBonusTags = tags,
    )
  }
}
