/*
 * Toggles an episode's played flag, calling the played use case if it is unplayed and the unplayed
 * use case otherwise. On success it patches the matching entry in UI state. On error it clears the
 * loading flag and may show the dialog value it was given.
 */
package com.bravalor.presenter.ui.home.viewmodels

import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.EpisodeModel

internal class MarkAsPlayedEpisodeCoroutine(
    private val episodeModel: EpisodeModel,
    private val onSuccess: () -> Unit,
    private val viewModel: ListenListViewModel,
    private val showAllFeatureDialog: Boolean?
) {
    suspend operator fun invoke() {
        when (val result =
            if (!episodeModel.played) viewModel.playedEpisodeUseCase(episodeModel.id)
            else viewModel.unPlayedEpisodeUseCase(episodeModel.id)
        ) {
            is OperationResult.Success -> {
                // Only a Success whose data is true counts. Any other data leaves the state
                // unchanged and skips onSuccess.
                if (result.data == true) {
                    val updatedEpisodes = viewModel._uiState.value.episodes.toMutableList()
                    val index = updatedEpisodes.indexOfFirst { e -> e.id == episodeModel.id }
                    // An episode missing from the list (index -1) is not patched, yet the state is
                    // still rewritten and onSuccess still runs.
                    if (index != -1) {
                        updatedEpisodes[index] = episodeModel.copy(played = !episodeModel.played)
                    }
                    viewModel._uiState.value =
                        viewModel._uiState.value.copy(
                            showAllFeatureDialog = false,
                            episodes = updatedEpisodes
                        )
                    // Runs after the state is updated, so the callback sees the flipped flag.
                    onSuccess()
                }
            }

            is OperationResult.Error -> {
                viewModel._uiState.value = viewModel.uiState.value.copy(episodesLoading = false)
                viewModel.fetchCurrentUser { profile ->
                    if (profile == null || profile.tier?.priority == 0)
                        viewModel._uiState.value =
                            viewModel._uiState.value.copy(showAllFeatureDialog = showAllFeatureDialog)
                }
            }

            else -> {}
        }
    }
}
