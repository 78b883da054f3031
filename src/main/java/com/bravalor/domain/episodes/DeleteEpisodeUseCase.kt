package com.bravalor.domain.episodes

import android.content.Context
import android.os.Environment
import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.data.repository.episodes.EpisodesRepository
import java.io.File
import javax.inject.Inject

/**
 * DeleteEpisodeUseCase
 * A use case for deleting an episode and its associated file.
 *
 * What it does:
 * - It needs an episode and a context to be used.
 * - It sets the episode downloading state to idle.
 * - It saves the episode through the repository.
 * - It removes the associated file in the file system.
 * - Finally it returns a [Boolean] on success, or an error.
 */
class DeleteEpisodeUseCase @Inject constructor(
    private val repository: EpisodesRepository,
 ) {

    suspend operator fun invoke(episode: EpisodeModel, context: Context): OperationResult<Boolean> {
        try {
            val updatedEpisode = episode.copy(
                downloadState = EpisodeModel.DownloadState.Idle,
                workId = null
            )

            val saveEpisodeResult = repository.saveEpisode(updatedEpisode)

            // The file is removed only after the idle state was saved with non-null data. A
            // Success with null data reaches the cast below, and the outer handler turns the
            // resulting exception into an Error.
            if (saveEpisodeResult is OperationResult.Success && saveEpisodeResult.data != null) {

                // File errors are only printed. The result stays Success(true) even when the file
                // is missing or could not be deleted.
                try {
                    // File handling
                    val isAudio = episode.mediaType == EpisodeModel.MediaType.AUDIO
                    val directory: File? =
                        context.getExternalFilesDir(if (isAudio) Environment.DIRECTORY_PODCASTS else Environment.DIRECTORY_MOVIES)

                    // The file name is the episode id plus ".mp3" inside the podcasts directory,
                    // e.g. id 42 gives 42.mp3, or plus ".mp4" inside the movies directory for
                    // video, where DownloadEpisodeUseCase saved it.
                    val file = File(directory, "/${episode.id}." + if (isAudio) "mp3" else "mp4")
                    file.delete()

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // This is the good case, an exit path for the normal behaviour
                return OperationResult.Success(true)

            } else {
                return saveEpisodeResult as OperationResult.Error
            }

        } catch (e: Exception) {
            e.printStackTrace()
            return OperationResult.Error(e)
        }
    }
}
