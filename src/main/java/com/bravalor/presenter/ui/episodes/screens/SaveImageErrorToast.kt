/*
 * Suspending effect that shows a short error toast whenever the observed bonus content state holds
 * a non-null error message; the toast uses fixed text, not that message.
 */
package com.bravalor.presenter.ui.episodes.screens

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.State

import com.bravalor.presenter.ui.home.viewmodels.BonusContentState

import kotlinx.coroutines.CoroutineScope

class SaveImageErrorToast(
    private val context: Context,
    private val watchUIStateDelegate: State<BonusContentState>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (watchUIStateDelegate.value.errorMessage != null) {
            Toast.makeText(context, "Error saving image", Toast.LENGTH_SHORT).show()
        }
    }
}
