/*
 * Creates a new nullable episode state starting at null; EpisodeClickAction fills it when a
 * locked, non-free episode is tapped.
 */
package com.bravalor.presenter.ui.home.views

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.bravalor.data.datasource.episodes.models.EpisodeModel

internal object EpisodeSelectedInit : () -> MutableState<EpisodeModel?> {
    override fun invoke(): MutableState<EpisodeModel?> = mutableStateOf<EpisodeModel?>(null)
}
