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
    model: StickyPlayerViewModel = hiltViewModel(),
    onRestored: (() -> Unit)? = null
) {
    // Read during composition, because the restore callback below cannot read LocalContext itself.
    val context = LocalContext.current
    
    RepeatOnLifecycleEffect{
        // A null episode leaves the player untouched and onRestored is not called.
        model.restoreStickyPlayer{ episode ->
            episode?.let {
                // Seek and pause are applied again once the player is ready, so the restored item
                // is left paused at its saved progress; onRestored runs only after that.
                audioViewModel.setMediaItem(
                    episodeModel = it,
                    cached = false,
                    context = context,
                    progress = it.progress.toLong(),
                    autoPlay = false,
                    onSuccess = { _ ->
                        audioServiceHandler.restoreSeekPosition(
                            it.progress,
                            it.durationMs.toFloat()
                        )
                        audioServiceHandler.pause()
                        onRestored?.invoke()
                    }
                )
            }
        }
    }
}
