/*
 * Downloads an episode's media into the app's external files directory and reports the work as a
 * cold Flow of DownloadState values, run on the IO dispatcher. invoke picks the audio or video
 * path by media type. The video path first asks the repository for the episode's media record to
 * find the file URL, while the audio path fetches the episode's own URL directly. Both paths emit
 * Downloading(0), compare the response's content length with free space in canSaveFile, then
 * stream the body to disk through writeFile, whose progress callback emits further Downloading
 * states before Finished.
 */
package com.bravalor.domain.episodes

import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.util.Log
import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.data.repository.episodes.EpisodesRepository
import com.bravalor.models.DownloadState
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class DownloadEpisodeUseCase @Inject constructor(
    private val repository: EpisodesRepository,
) {

    /**
     * Only AUDIO takes the audio path; every other media type is handled as video. Nothing is
     * fetched until the returned flow is collected.
     */
    operator fun invoke(context: Context, episode: EpisodeModel): Flow<DownloadState> {
        return if (episode.mediaType == EpisodeModel.MediaType.AUDIO) {
            downloadAudioEpisode(context, episode)
        } else {
            downloadVideoEpisode(context, episode)
        }
    }

    private fun downloadAudioEpisode(context: Context, episode: EpisodeModel): Flow<DownloadState> {
        return flow {
            emit(DownloadState.Downloading(0))

            val destinationPath = context.getExternalFilesDir(Environment.DIRECTORY_PODCASTS)
            // The file name is the episode id plus .mp3, so downloading the same episode again
            // writes to the same file.
            val destinationFile = File(destinationPath, "/${episode.id}.mp3")

            try {
                val episodeDownload = repository.getRawEpisodeFile(episode.url)

                if (episodeDownload is OperationResult.Success) {
                    // When the body is null the size becomes -1, which always passes canSaveFile
                    // because free space is never negative.
                    val totalBytes = episodeDownload.data?.contentLength() ?: -1

                    if (!canSaveFile(destinationPath, totalBytes)) {
                        emit(DownloadState.NoFreeSpace)
                    } else {
                        episodeDownload.data?.byteStream()?.let { byteStream ->
                            writeFile(destinationFile, byteStream, totalBytes) { progress ->
                                emit(DownloadState.Downloading(progress))
                            }
                        }

                        emit(DownloadState.Finished)
                    }
                } else {
                    emit(DownloadState.Failed())
                }
            } catch (e: Exception) {
                // Covers exceptions from the request, the space check and the file writing alike,
                // and passes the cause on in Failed.
                emit(DownloadState.Failed(e))
            }
        }.flowOn(Dispatchers.IO)
    }
    
    private fun downloadVideoEpisode(context: Context, episode: EpisodeModel): Flow<DownloadState> {
        return flow {
            emit(DownloadState.Downloading(0))

            val destinationPath = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
            val destinationFile = File(destinationPath, "/${episode.id}.mp4")

            try {
                // The video file needs two requests: this one looks up the media record by episode
                // id, and the second fetches the raw file from the URL that record holds.
                val episodeMediaResult = repository.getEpisodeMedia(episode.id)

                if (episodeMediaResult is OperationResult.Success) {
                    val mediaUrl = episodeMediaResult.data?.data?.attributes?.mediaUrl ?: ""
                    val episodeDownloadResult = repository.getRawEpisodeFile(mediaUrl)

                    if (episodeDownloadResult is OperationResult.Success) {
                        val totalBytes = episodeDownloadResult.data?.contentLength() ?: -1

                        if (!canSaveFile(destinationPath, totalBytes)) {
                            emit(DownloadState.NoFreeSpace)
                        } else {
                            episodeDownloadResult.data?.byteStream()?.let { byteStream ->
                                writeFile(destinationFile, byteStream, totalBytes) { progress ->
                                    emit(DownloadState.Downloading(progress))
                                }
                            }

                            emit(DownloadState.Finished)
                        }
                    } else {
                        emit(DownloadState.Failed())
                    }
                } else {
                    emit(DownloadState.Failed())
                }
            } catch (e: Exception) {
                emit(DownloadState.Failed(e))
            }
        }.flowOn(Dispatchers.IO)
    }
    
    private fun canSaveFile(destinationFile: File?, totalBytes: Long): Boolean {
        // Free space is measured on the filesystem holding the target directory, as available
        // blocks times block size; for example, 1,000,000 blocks of 4096 bytes gives 4,096,000,000
        // bytes, logged as 3906MB.
        val stat = StatFs(destinationFile?.absolutePath)
        val availableBytes = stat.availableBlocksLong * stat.blockSizeLong

        // Integer division by 1024 twice gives whole megabytes, so anything under 1 MB is logged
        // as 0MB.
        Log.d("DownloadEpisodeWorker", "free size: ${availableBytes / 1024 / 1024}MB")
        Log.d("DownloadEpisodeWorker", "file size: ${totalBytes / 1024 / 1024}MB")

        return totalBytes <= availableBytes
    }

    /**
     * onProgress is a suspend function, so the flow's emit can be called from inside the copy
     * loop.
     */
    private suspend fun writeFile(
        destinationFile: File,
        byteStream: InputStream,
        totalBytes: Long,
        onProgress: suspend (Int) -> Unit,
    ) {
        if (!destinationFile.exists()) {
            destinationFile.createNewFile()
        }

        // Nested use blocks close the output, buffered and raw input streams even if a read or
        // write throws.
        byteStream.use { inputStream ->
            BufferedInputStream(inputStream, 8192).use { bufferedInputStream ->
                FileOutputStream(destinationFile).use { outputStream ->
                    val data = ByteArray(8192)
                    var progress = 0
                    var lastProgress = 0
                    var bytesCopied: Long = 0
                    var count = bufferedInputStream.read(data)

                    // read returns -1 at the end of the stream, which ends the loop.
                    while (count >= 0) {
                        outputStream.write(data, 0, count)
                        bytesCopied += count
                        count = bufferedInputStream.read(data)
                        // The byte count is multiplied by 100 before dividing, so integer division
                        // still yields a whole percent; for example, 30,000 of 1,000,000 bytes
                        // gives 3.
                        progress = (bytesCopied * 100 / totalBytes).toInt()

                        // update progress only when it has changed by more than 2% of the download
                        if (progress - lastProgress > 2 || bytesCopied == totalBytes) {
                            // Reports come only after a jump of at least 3 points (for example 0
                            // to 3), plus a final report once every expected byte has been copied.
                            lastProgress = progress

                            // publishing the progress....
                            onProgress(progress)
                        }
                    }
                }
            }
        }
    }
}
