package com.bravalor.presenter.ui.widget.audio

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.ui.home.RepeatOnLifecycleEffect
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.listen.viewmodels.StickyPlayerViewModel

@Composable
fun RestoreStickyPlayer(
    audioServiceHandler: AudioServiceHandler,
    audioViewModel: AudioViewModel = hiltViewModel(),
    stickyPlayerViewModel: StickyPlayerViewModel = hiltViewModel(),
    onRefresh: (() -> Unit)? = null
) {
    // Read during composition, because the restore callback below cannot read LocalContext itself.
    val context = LocalContext.current
    
    RepeatOnLifecycleEffect{
        // A null episode leaves the player untouched and onRefresh is not called.
        stickyPlayerViewModel.restoreStickyPlayer{ episode ->
            episode?.let {
                // Seek and pause are applied again once the player is ready, so the restored item
                // is left paused at its saved progress; onRefresh runs only after that.
                audioViewModel.setMediaItem(
                    audioItem = it,
                    context = context,
                    seekPosition = it.progress.toLong(),
                    isPlaying = false,
                    onPlayerReady = { _ ->
                        audioServiceHandler.restoreSeekPosition(
                            it.progress,
                            it.durationMs
                        )
                        audioServiceHandler.pause()
                        onRefresh?.invoke()
                    }
                )
            }
        }
    }
}
