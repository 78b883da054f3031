/*
 * Starts one episode fetch per cached MediaItemTree key containing "CT_", loading page 1 of each
 * category in its own coroutine.
 */
package com.bravalor.presenter.service.audio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FetchEpisodesForCategoriesBlock(
    private val playBackAudioState: PlayBackAudioState
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val categoryIds = MediaItemTree.keys.filter { it.contains("CT_") }
        // The fetches run in the caller's scope, so invoke returns before they finish, and
        // cancelling that scope cancels them.
        categoryIds.forEach { categoryId ->
            scope.launch {
                MediaItemTree.fetchEpisodes(
                    page = 1,
                    episodesUseCase = playBackAudioState.getEpisodesUseCase,
                    categoryId = categoryId,
                    null,
                    onSuccessListener = {
                        // Do nothing
                    }
                )
            }
        }
    }

}
