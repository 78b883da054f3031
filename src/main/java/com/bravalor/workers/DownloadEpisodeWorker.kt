package com.bravalor.workers

import android.content.Context
import android.util.Log
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.domain.episodes.DeleteEpisodeUseCase
import com.bravalor.domain.episodes.DownloadEpisodeUseCase
import com.bravalor.domain.episodes.GetEpisodeUseCase
import com.bravalor.domain.episodes.SaveEpisodeUseCase
import com.bravalor.models.DownloadState
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/**
 * Downloads the episode whose id comes under "key_episode_id". The episode is read from the local
 * store, where Downloader saved it as Downloading with this work's id. Progress is published as
 * "progress" (0..100), a full disk as "no_space" = "no_space". On success the stored episode
 * becomes Finished; on failure it is reset to Idle and its file removed.
 */
@HiltWorker
class DownloadEpisodeWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val downloadEpisodeUseCase: DownloadEpisodeUseCase,
    private val getEpisodeUseCase: GetEpisodeUseCase,
    private val saveEpisodeUseCase: SaveEpisodeUseCase,
    private val deleteEpisodeUseCase: DeleteEpisodeUseCase,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val episodeId = inputData.getString(KEY_EPISODE_ID) ?: return Result.failure()

        val episode = when (val result = getEpisodeUseCase(episodeId, false)) {
            is OperationResult.Success -> result.data
            else -> null
        } ?: return Result.failure()

        var finalState: DownloadState? = null
        downloadEpisodeUseCase(applicationContext, episode).collect { state ->
            when (state) {
                is DownloadState.Downloading -> setProgress(workDataOf(KEY_PROGRESS to state.progress))
                is DownloadState.NoFreeSpace -> setProgress(workDataOf(KEY_NO_SPACE to KEY_NO_SPACE))
                else -> Unit
            }
            finalState = state
        }

        Log.d(TAG, "episode: $episodeId: $finalState")
        return when (finalState) {
            is DownloadState.Finished -> {
                saveEpisodeUseCase(episode.copy(downloadState = EpisodeModel.DownloadState.Finished))
                Result.success()
            }

            else -> {
                deleteEpisodeUseCase(episode, applicationContext)
                Result.failure()
            }
        }
    }

    companion object {
        private const val TAG = "DownloadEpisodeWorker"
        const val KEY_EPISODE_ID = "key_episode_id"
        const val KEY_PROGRESS = "progress"
        const val KEY_NO_SPACE = "no_space"
    }
}
