/*
 * Creates a fresh Compose state for the selected episode; it starts null, meaning no episode is
 * selected.
 */
package com.bravalor.presenter.ui.home.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.bravalor.data.datasource.episodes.models.EpisodeModel

internal object EpisodeListEpisodeSelectedInit : () -> MutableState<EpisodeModel?> {
    override fun invoke(): MutableState<EpisodeModel?> = mutableStateOf(null)
}
