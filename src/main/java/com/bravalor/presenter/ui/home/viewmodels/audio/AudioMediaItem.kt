/*
 * Bridges the audio view model to IMediaItem: it saves the last played item, hands a new episode
 * or URL to the view model's audioPlayerDatasource inside viewModelScope, and turns the
 * MediaItemType result into a state update, an error toast or the start of playback. UI commands
 * are forwarded to audioServiceHandler as PlayerEvents on a main-thread scope. Shared state lives
 * in the view model: mEpisodeState is read, copied and written back through updateState, and the
 * player is reached through audioServiceHandler.
 */
package com.bravalor.presenter.ui.home.viewmodels.audio

import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.service.audio.PlayerEvent
import com.bravalor.presenter.ui.home.viewmodels.audio.datasource.MediaItemType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AudioMediaItem(val viewModel: AudioViewModel) : IMediaItem {
    /**
     * Both scopes own a standalone Job, so they are not children of viewModelScope and are not
     * cancelled when the view model is cleared.
     */
    val scope = CoroutineScope(Job() + Dispatchers.IO)
    /**
     * onUIEvents runs its player calls here so they execute on the main thread.
     */
    private val mainScope = CoroutineScope(Job() + Dispatchers.Main)

    override fun setMediaItem(
        episodeModel: EpisodeModel?,
        cached: Boolean?,
        context: Context,
        progress: Long?,
        autoPlay: Boolean?,
        onSuccess: ((MediaItemType?) -> Unit)?
    ) {
        // Delegates to the interface's default implementation, which is expected to route into the
        // richer overload below.
        super.setMediaItem(episodeModel, cached, context, progress, autoPlay, onSuccess)
    }

    override fun setMediaItem(
        key: String?,
        url: String,
        displayTitle: String?,
        title: String?,
        artworkUri: Uri?,
        isLowQuality: Boolean,
        cached: Boolean?,
        episode: EpisodeModel?,
        context: Context,
        progress: Long?,
        autoPlay: Boolean?,
        onSuccess: ((MediaItemType?) -> Unit)?
    ) {
        // The current item is saved before the datasource swaps in the new one, so its playback
        // position is not lost.
        viewModel.audioServiceHandler.saveLastMediaItemPlayed()
        viewModel.viewModelScope.launch {
            // Bonus content goes through the episode-based overload, which receives the whole
            // model; other items are described only by key, URL and display fields. Both paths
            // wrap onSuccess so that checkResult updates the state before the caller's callback
            // runs.
            if (episode?.isBonusContent == true) {
                viewModel.audioPlayerDatasource.setMediaItem(
                    episodeModel = episode,
                    isLowQuality = isLowQuality,
                    cached = cached,
                    context = context,
                    progress = progress ?: 0,
                    autoPlay = autoPlay == true,
                    onSuccess = {
                        checkResult(it,context,episode)
                        onSuccess?.invoke(it)
                    }
                )
            } else {
                // A null progress becomes 0 and a null autoPlay becomes false, because the
                // datasource takes non-null values.
                viewModel.audioPlayerDatasource.setMediaItem(
                    key = key,
                    url = url,
                    displayTitle = displayTitle,
                    title = title,
                    artworkUri = artworkUri,
                    isLowQuality = isLowQuality,
                    cached = cached,
                    context = context,
                    progress = progress ?: 0,
                    autoPlay = autoPlay == true,
                    onSuccess = {
                        checkResult(it,context,episode)
                        onSuccess?.invoke(it)
                    }
                )
            }
        }
    }

    /**
     * Launched in viewModelScope, so a pending reload is cancelled together with the view model.
     */
    override fun reload(url: String, position: Long) {
        viewModel.viewModelScope.launch {
            viewModel.audioPlayerDatasource.reload(url, position)
        }
    }

    override fun onUIEvents(uiEvents: UIEvents, onSaveAudioPlayBackState: ((Long) -> Unit)?) {
        mainScope.launch {
            when (uiEvents) {
                UIEvents.Backward -> {
                    viewModel.audioServiceHandler.onPlayerEvent(PlayerEvent.Backward)
                }

                UIEvents.Forward -> {
                    viewModel.audioServiceHandler.onPlayerEvent(PlayerEvent.Forward)
                }

                UIEvents.PlayPause -> {
                    viewModel.audioServiceHandler.onPlayerEvent(PlayerEvent.PlayPause)
                }

                UIEvents.Play -> {
                    viewModel.audioServiceHandler.onPlayerEvent(PlayerEvent.Play)
                }

                is UIEvents.SeekTo -> {
                    // The event position is multiplied by the track duration, so 0.25 on a 200000
                    // duration seeks to 50000. The fractional part is dropped by toLong.
                    val duration = viewModel.audioServiceHandler.duration.times(uiEvents.position)
                    viewModel.audioServiceHandler.onPlayerEvent(
                        playerEvent = PlayerEvent.SeekTo,
                        defaultValue = duration.toLong()
                    )
                    // Playback state is reported only while playing, so seeking a paused player
                    // saves nothing.
                    if (viewModel.audioServiceHandler.isPlaying()) {
                        onSaveAudioPlayBackState?.invoke(duration.toLong())
                    }
                }

                is UIEvents.Release -> {
                    viewModel.audioServiceHandler.clearPlayer()
                }

                is UIEvents.SelectedAudioChange -> {
                    viewModel.audioServiceHandler.onPlayerEvent(
                        playerEvent = PlayerEvent.SelectedAudioChange,
                        selectedTrack = uiEvents.index
                    )
                }

                is UIEvents.UpdateProgress -> {
                    viewModel.audioServiceHandler.onPlayerEvent(
                        PlayerEvent.UpdateProgress(uiEvents.newProgress)
                    )
                }
            }
        }
    }

    /**
     * Reads the handler's duration directly, without suspending or switching threads.
     */
    override fun getMediaDuration(): Long {
        return viewModel.audioServiceHandler.duration
    }

    /**
     * Failure results show a toast and reset playBackAt, progress, mediaUrl and isCompleted.
     * UnknownMedia also clears isPlaying, isLoading and currentEpisode, while EmptyUrl,
     * MissingFile and Blocked keep the current episode. Blocked shows the unlock message instead
     * of the player error.
     */
    private fun checkResult(result: MediaItemType, context: Context, episode:EpisodeModel?){
        if (result is MediaItemType.UnknownMedia) {
            context.toastEpisodeError(ToastError.PLAYER_ERROR)
            viewModel.updateState(viewModel.mEpisodeState.value.copy(
                isPlaying = false,
                isLoading = false,
                currentEpisode = null,
                playBackAt = 0L,
                progress = 0f,
                mediaUrl = "",
                isCompleted = false
            ))
        }else if (result is MediaItemType.EmptyUrl) {
            context.toastEpisodeError(ToastError.PLAYER_ERROR)
            viewModel.updateState(viewModel.mEpisodeState.value.copy(
                playBackAt = 0L,
                progress = 0f,
                mediaUrl = "",
                isCompleted = false
            ))
        }else if (result is MediaItemType.MissingFile){
            context.toastEpisodeError(ToastError.PLAYER_ERROR)
            viewModel.updateState(viewModel.mEpisodeState.value.copy(
                playBackAt = 0L,
                progress = 0f,
                mediaUrl = "",
                isCompleted = false
            ))
        }else if (result is MediaItemType.Blocked) {
            context.toastEpisodeError(ToastError.UNLOCK_EPISODE)
            viewModel.updateState(viewModel.mEpisodeState.value.copy(
                playBackAt = 0L,
                progress = 0f,
                mediaUrl = "",
                isCompleted = false
            ))
        } else if (result is MediaItemType.BuiltLocalMediaItem){
            // For a local item the state is marked as playing and still loading, with the
            // episode's start position as playBackAt.
            if (episode != null){
                viewModel.updateState(viewModel.mEpisodeState.value.copy(
                    showPlayer = true,
                    showDownloadsPlayer = true,
                    isPlaying = true,
                    isLoading = true,
                    currentEpisode = episode,
                    playBackAt = episode.startAtPosition(),
                    mediaUrl = ""
                ))
                // The seek to the saved start runs only for an episode with a positive startAt
                // that is not yet played, so finished episodes restart from zero.
                if (episode.startAt > 0 && !episode.played) {
                    viewModel.viewModelScope.launch {
                        viewModel.audioServiceHandler.onPlayerEvent(
                            playerEvent = PlayerEvent.SeekTo,
                            defaultValue = episode.startAtPosition()
                        )
                    }
                }
            }
            // Toggles playback through the view model. This happens even when no episode was
            // passed, in which case the state is left unchanged.
            viewModel.onUIEvents(UIEvents.PlayPause)
        } else if (result is MediaItemType.BuiltRemoteMediaItem){
            // The remote path takes its episode from the result rather than from the argument, and
            // does nothing if the result carries none.
            val episodeModel = result.episodeModel
            if (episodeModel != null) {
                    val exoPlayer  = viewModel.audioServiceHandler.exoPlayer

                    viewModel.updateState(viewModel.mEpisodeState.value.copy(
                        showPlayer = true,
                        showDownloadsPlayer = true,
                        isPlaying = true,
                        isLoading = false,
                        currentEpisode = episodeModel,
                        playBackAt = episodeModel.startAtPosition(),
                        mediaUrl = "",
                        isCompleted = false
                    ))
                    // The player is prepared before play and seek, and isLoading is set to false
                    // here, unlike on the local path.
                    exoPlayer.prepare()
                    exoPlayer.play()
                    if (episodeModel.startAt > 0 && !episodeModel.played){
                        exoPlayer.seekTo(episodeModel.startAtPosition())
                    }
            }
        }
    }
}
