package com.bravalor.presenter.ui.home.viewmodels.audio.datasource

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.datasource.FileDataSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.service.audio.AudioServiceHandler
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Tag to be used for logging.
 */
private const val TAG = "LocalAudioDatasource"

/**
 * Declares Local Feed data source.
 *
 * @param audioServiceHandler A handler to interact with the audio service.
 */
class LocalAudioDatasource @Inject constructor(
    val audioServiceHandler: AudioServiceHandler
) : IAudioPlayerDatasource {

    /**
     * Work runs on the main thread, but launch returns immediately, so both build methods return
     * before the new item has been set.
     */
    private val mainScope = CoroutineScope(Job() + Dispatchers.Main)

    /**
     * Set's the new Media Item to Audio Service Handler.
     *
     * @param key Used to identify the current audio.
     * @param displayTitle Make subtitle.
     * @param title Make title.
     * @param artworkUri Make notification image.
     * @param url The audio url.
     * @param progress The audio position.
     * @param autoPlay Play the audio when set.
     */
    override fun buildMediaItem(
        key: String?,
        url: String?,
        title: String?,
        displayTitle: String?,
        artworkUri: Uri?,
        local: Boolean,
        progress: Long,
        autoPlay: Boolean,
        onSuccess: (() -> Unit)?
    ) {
        mainScope.launch {
            try {
                val newMediaItem = MediaItem.Builder()
                    .setUri(url)
                    .setMediaMetadata(
                        MediaMetadata.Builder()
                            .setDisplayTitle(displayTitle)
                            .setTitle(title)
                            .setArtworkUri(artworkUri)
                            .setExtras(Bundle().apply {
                                // The key is stored under "audio.player.key" so the playing item
                                // can be matched to its audio; setMediaItem uses the same name.
                                putString("audio.player.key", key)
                            })
                            .build()
                    ).build()
                // FileDataSource reads only local files, so url must be a path or file URI on the
                // device.
                val factory = FileDataSource.Factory()
                val mediaSource =
                    ProgressiveMediaSource.Factory(factory).createMediaSource(newMediaItem)
                audioServiceHandler.setMediaSource(mediaSource)
                audioServiceHandler.setProgress(progress)
                // to auto start
                if (autoPlay) audioServiceHandler.play() else audioServiceHandler.pause()
                // Runs only when every step succeeds; failures are only logged, so the caller gets
                // no callback on error.
                onSuccess?.invoke()
            } catch (e: Exception) {
                Log.i("BuildMediaItem", "Error ${e}")
            }
        }
    }

    /**
     * Default start builds a new media item.
     * We cannot allow to use in Local Media Player.
     */
    override suspend fun setMediaItem(
        episodeModel: EpisodeModel?,
        isLowQuality: Boolean?,
        cached: Boolean?,
        context: Context?,
        progress: Long,
        autoPlay: Boolean,
        onSuccess: ((MediaItemType) -> Unit)?
    ) {
    }

    /**
     * Starts builds a new media item.
     * We allow the following params to avoid default build.
     *
     * @param context use context.
     */
    override suspend fun setMediaItem(
        key: String?,
        url: String?,
        displayTitle: String?,
        title: String?,
        artworkUri: Uri?,
        isLowQuality: Boolean,
        cached: Boolean?,
        context: Context?,
        progress: Long,
        autoPlay: Boolean,
        onSuccess: ((MediaItemType) -> Unit)?
    ) {
        // Override url with local file path
        val resPath = context?.getExternalFilesDir(Environment.DIRECTORY_PODCASTS)
        // File with a parent resolves the leading slash under it, so key "ep42" gives <external
        // files>/Podcasts/ep42.mp3; a null resPath, when external storage is unavailable, leaves
        // /ep42.mp3.
        val localUrl = File(resPath, "/${key}.mp3")
        // The check runs before launching, so MissingFile is delivered at once on the caller's
        // thread, while success arrives later on the main thread.
        if (localUrl.exists()) {
            Log.i(TAG, "Build Local Media Item.")
            val uri = Uri.fromFile(localUrl)
            // Build media item
            mainScope.launch {
                try {
                    val newMediaItem = MediaItem.Builder()
                        .setUri(uri)
                        .setMediaMetadata(
                            MediaMetadata.Builder()
                                .setDisplayTitle(displayTitle)
                                .setTitle(title)
                                .setArtworkUri(artworkUri)
                                .setExtras(Bundle().apply {
                                    putString("audio.player.key", key)
                                })
                                .build()
                        ).build()
                    val factory = FileDataSource.Factory()
                    val mediaSource =
                        ProgressiveMediaSource.Factory(factory).createMediaSource(newMediaItem)
                    audioServiceHandler.setMediaSource(mediaSource)
                    audioServiceHandler.setProgress(progress)
                    // to auto start
                    if (autoPlay) audioServiceHandler.play() else audioServiceHandler.pause()
                    // This overload has no EpisodeModel, so the result carries null.
                    onSuccess?.invoke(MediaItemType.BuiltLocalMediaItem(null))
                } catch (e: Exception) {
                    Log.i("BuildMediaItem", "Error ${e}")
                }
            }
        } else {
            Log.i(TAG, "Local Media Item file not exist")
            onSuccess?.invoke(MediaItemType.MissingFile)
        }
    }

    override suspend fun reload(url: String?, position: Long, isLowQuality: Boolean) {
        // Unused.
    }
}
