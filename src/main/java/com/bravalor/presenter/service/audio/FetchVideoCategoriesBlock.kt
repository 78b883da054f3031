/*
 * Requests the video categories through the shared categories use case, passing null as its second
 * argument, and returns the OperationResult unchanged.
 */
package com.bravalor.presenter.service.audio

import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.CategoryModel
import com.bravalor.data.datasource.episodes.models.EpisodeModel

class FetchVideoCategoriesBlock(
    private val playBackAudioState: PlayBackAudioState
) {
    suspend operator fun invoke(): OperationResult<List<CategoryModel>> {
        val response = playBackAudioState.getCategoriesUseCase(EpisodeModel.MediaType.VIDEO.type, null)
        return response
    }
}
