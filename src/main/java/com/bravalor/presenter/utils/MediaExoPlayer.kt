/*
 * Holds one ExoPlayer in a read-only property under its own type.
 */
package com.bravalor.presenter.utils

import androidx.media3.exoplayer.ExoPlayer

class MediaExoPlayer(
    val audioExoPlayer: ExoPlayer
)
