/*
 * Builds a Coil request whose memory and disk cache keys are both "<cacheId>.user_avatar", so two
 * calls with the same cacheId share one cached image even when their urls differ.
 */
package com.bravalor.presenter.utils

import android.content.Context
import androidx.compose.runtime.Composable
import coil.request.CachePolicy
import coil.request.ImageRequest

@Composable
fun Context.imageMemory(url: String, cacheId: String): ImageRequest {
    return ImageRequest.Builder(this)
        .data(url)
        .diskCacheKey("$cacheId.user_avatar")
        .memoryCacheKey("$cacheId.user_avatar")
        .diskCachePolicy(CachePolicy.ENABLED)
        .memoryCachePolicy(CachePolicy.ENABLED)
        .crossfade(true).build()
}
