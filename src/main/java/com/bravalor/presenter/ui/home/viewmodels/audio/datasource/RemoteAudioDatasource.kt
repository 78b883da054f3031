/*
 * Turns an episode key or an already loaded episode into one remote Media3 MediaItem, gives it to
 * the audio service handler, and reports the outcome through a MediaItemType callback. The
 * key-based setMediaItem fetches the episode remotely, rejects locked non-public episodes and
 * blank urls, then calls buildMediaItem. The model-based overload skips those checks. The last
 * key, context and callback are kept in fields so reload can repeat the key-based path at another
 * quality or position.
 */
package com.bravalor.presenter.ui.home.viewmodels.audio.datasource

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log

import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata

import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.domain.episodes.GetEpisodeUseCase
import com.bravalor.presenter.service.audio.AudioServiceHandler

import java.util.UUID

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private const val TAG = "RemoteAudioDatasource"

class RemoteAudioDatasource @Inject constructor(
    private val audioServiceHandler: AudioServiceHandler,
    private val getEpisodesUseCase: GetEpisodeUseCase
) : IAudioPlayerDatasource {


    /**
     * Saved by the key-based setMediaItem; while it is null, reload does nothing.
     */
    var onSuccess: ((MediaItemType) -> Unit)? = null
    var key: String? = null
    var context: Context? = null
    /**
     * Has its own Job, so buildMediaItem work runs on the main dispatcher apart from the caller's
     * coroutine, and setMediaItem can return before the player changes.
     */
    val mainScope = CoroutineScope(Job() + Dispatchers.Main)
    /**
     * Replays the key-based load with the saved key, context and callback, forcing cached to
     * false; arguments it does not pass take the interface defaults.
     */
    override suspend fun reload(url: String?, position: Long, isLowQuality: Boolean) {
        this.onSuccess?.let {
            val key = this.key
            val context = this.context
            if (context != null) {
                setMediaItem(
                    key = key,
                    url = url,
                    isLowQuality = isLowQuality,
                    cached = false,
                    context = context,
                    progress = position,
                    onSuccess = it,
                )
            }
        }
    }

    // The url argument is not used; the url is taken from the fetched episode.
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
        this.onSuccess = onSuccess
        this.key = key
        this.context = context

        // A null key is sent as an empty string; remote = true asks for a fresh fetch.
        val model = getEpisodesUseCase(key ?: "", remote = true)
        when (model) {
            is OperationResult.Success -> {
                // check if item is unlocked
                if(model.data?.isUnlocked() == false && model.data?.isPublic() == false) {
                    Log.i(TAG, "Remote Media Item blocked")
                    onSuccess?.invoke(MediaItemType.Blocked)
                    return
                }

                // Low quality picks lqUrl, otherwise url; a null data gives a null url, which the
                // blank check below catches.
                val remoteUrl = when(isLowQuality){
                    true -> model.data?.lqUrl
                    false -> model.data?.url
                }

                // A null or blank url reports EmptyUrl.
                if(remoteUrl.isNullOrBlank()) {
                    Log.i(TAG, "Remote Media Item url is blank")
                    // check if url is empty
                    onSuccess?.invoke(MediaItemType.EmptyUrl)
                    return
                }


                Log.i(TAG, "Build Media Item..... ")
                buildMediaItem(
                    key = model.data?.id,
                    url = remoteUrl,
                    title = model.data?.name,
                    displayTitle = "${model.data?.name} ${model.data?.season?.name}".trim(),
                    artworkUri = artworkUri,
                    local = false,
                    progress = progress,
                    autoPlay = autoPlay
                ) { onSuccess?.invoke(MediaItemType.BuiltRemoteMediaItem(model.data)) }
            }

            is OperationResult.Error -> {
                // A fetch error is only logged; the callback is not called, so the caller gets no
                // MediaItemType.
                Log.e(TAG, "ERROR :" + model.exception)
            }

            else -> {}
        }

    }

    override suspend fun setMediaItem(
        episodeModel: EpisodeModel?,
        isLowQuality: Boolean?,
        cached: Boolean?,
        context: Context?,
        progress: Long,
        autoPlay: Boolean,
        onSuccess: ((MediaItemType) -> Unit)?
    ) {

        // A null quality flag is treated as normal quality.
        val remoteUrl = when(isLowQuality){
            true -> episodeModel?.lqUrl
            false,null -> episodeModel?.url
        }

        // No lock or blank-url check happens here; a null url is passed on to the builder as is.
        buildMediaItem(
            key = episodeModel?.id,
            url = remoteUrl,
            title = episodeModel?.name,
            displayTitle = "${episodeModel?.name} ${episodeModel?.season?.name}".trim(),
            artworkUri = episodeModel?.artworkUri,
            local = false,
            progress = progress,
            autoPlay = autoPlay
        ) {
            onSuccess?.invoke(MediaItemType.BuiltRemoteMediaItem(episodeModel))
        }

    }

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
        // Launched asynchronously, so the callback fires later on the main thread, not before this
        // function returns.
        mainScope.launch {
            try {

                val mediaItem = MediaItem.Builder()
                    .setUri(url)
                    .setMediaId(key ?: UUID.randomUUID().toString())
                    .setMediaMetadata(
                        MediaMetadata
                            .Builder()
                            .setDisplayTitle(displayTitle)
                            .setTitle(title)
                            .setArtworkUri(artworkUri)
                            .setExtras(
                                Bundle().apply {
                                    // The key, possibly null, also travels in the metadata extras
                                    // for readers of the current item.
                                    putString("audio.player.key", key)
                                }

                            )
                            .build()
                    )
                    .build()

                // Clearing first leaves this item as the only one queued; progress is set after
                // adding so it applies to the new item.
                audioServiceHandler.clearPlayer()
                audioServiceHandler.addMediaItem(mediaItem)
                audioServiceHandler.setProgress(progress)
                if (autoPlay) {
                    audioServiceHandler.play()
                } else {
                    audioServiceHandler.pause()
                }
                // Reached only if every player call succeeded; any exception is logged and the
                // callback is skipped.
                onSuccess?.invoke()
            } catch (ex: Exception) {
                Log.i("BuildMediaItem", "Error BuildMediaItem $ex")
            }
        }
    }
}
