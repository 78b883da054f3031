/*
 * Suspending effect that passes the share URI from the observed bonus content state to the image
 * sharing utility, and does nothing while that URI is null.
 */
package com.bravalor.presenter.ui.episodes.screens

import android.content.Context

import androidx.compose.runtime.State

import com.bravalor.presenter.ui.home.viewmodels.BonusContentState
import com.bravalor.presenter.utils.ImageUtils

import kotlinx.coroutines.CoroutineScope

class ShareImageEffect(
    private val context: Context,
    private val watchUIStateDelegate: State<BonusContentState>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (watchUIStateDelegate.value.shareUri != null) {
            ImageUtils.shareImage(context, watchUIStateDelegate.value.shareUri)
        }
    }
}
