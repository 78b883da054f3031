/*
 * Puts the episode carried by a mark-as-played event into the view model's cached list and its UI
 * list, matching on id. It works on a mutable copy of each list and writes that copy back only
 * when the id is found. A null event, an event without an episode, or an unknown id leaves both
 * lists as they were.
 */
package com.bravalor.presenter.ui.home.viewmodels

import com.bravalor.utilities.EpisodeMarkAsPlayed

class EpisodeMarkAsPlayedHandler (
    private val model: ListenListViewModel,
) {
    suspend operator fun invoke(played: EpisodeMarkAsPlayed?) {
        model.currentEpisodeList.toMutableList().also { list ->
            val index = list.indexOfFirst { it.id == played?.episodeModel?.id }
            if (index >= 0) {
                played?.episodeModel?.let {
                    list[index] = it
                    model.currentEpisodeList = list
                }
            }
        }
        model._uiState.value.episodes.toMutableList().also { lis ->
            val index = lis.indexOfFirst {
                it.id == played?.episodeModel?.id
            }
            if (index >= 0) {
                played?.episodeModel?.let {
                    lis[index] = it
                    model._uiState.value = model._uiState.value.copy(episodes = lis)
                }
            }
        }
    }
}
