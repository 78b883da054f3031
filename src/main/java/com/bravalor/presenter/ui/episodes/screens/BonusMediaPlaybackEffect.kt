/*
 * Suspending effect that routes one bonus item: image items or items with no id raise the
 * image-options flag, and everything else is queued on the video view model, being cast first when
 * a cast session is connected and the item is a video.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.bravalor.data.datasource.episodes.models.BonusContentModel
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel

import com.google.android.gms.cast.framework.CastState
import kotlinx.coroutines.CoroutineScope

class BonusMediaPlaybackEffect(
    private val bonusContent: BonusContentModel,
    private val videoViewModel: VideoViewModel,
    private val castSessionStateDelegate: State<Int>,
    private val showImageOptionsDelegate: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val bonusId = bonusContent.id
        // A null or empty id takes the image branch even when mediaType is "video".
        if (bonusId.isNullOrEmpty() || bonusContent.mediaType == "image") {
            showImageOptionsDelegate.value = true
        } else {
            // Casting does not skip the local queueing below, so a cast video is also added as a
            // media item.
            if (castSessionStateDelegate.value == CastState.CONNECTED) {
                if (bonusContent.mediaType == "video") {
                    videoViewModel.castBonusContent(bonusContent)
                }
            }
            // A null mediaUrl gives false, so the item is queued without the media-source option.
            val isM3u8 = bonusContent.mediaUrl?.contains("file.m3u8") == true
            videoViewModel.addMediaItem(
                episodeModel = bonusContent.toEpisodeModel(),
                enableMediaSource = isM3u8,
                enableSavePlaybackState = false,
                cached = false,
            )
        }
    }
}
