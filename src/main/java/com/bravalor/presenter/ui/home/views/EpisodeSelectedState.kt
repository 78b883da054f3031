/*
 * Each call returns a new MutableState that starts at null and is not shared with any earlier
 * result.
 */
package com.bravalor.presenter.ui.home.views

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.bravalor.data.datasource.episodes.models.EpisodeModel

internal object EpisodeSelectedState : () -> MutableState<EpisodeModel?> {
    override fun invoke(): MutableState<EpisodeModel?> {
        return mutableStateOf(null)
    }
}
