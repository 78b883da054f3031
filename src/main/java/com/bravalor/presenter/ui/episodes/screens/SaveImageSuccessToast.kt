/*
 * Suspending effect that shows a short confirmation toast when the observed bonus content state
 * holds a saved image URI; a null URI shows nothing.
 */
package com.bravalor.presenter.ui.episodes.screens

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.State

import com.bravalor.presenter.ui.home.viewmodels.BonusContentState

import kotlinx.coroutines.CoroutineScope

class SaveImageSuccessToast(
    private val context: Context,
    private val watchUIStateDelegate: State<BonusContentState>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (watchUIStateDelegate.value.imageSavedUri != null) {
            Toast.makeText(context, "Image Saved", Toast.LENGTH_SHORT).show()
        }
    }
}
