/*
 * Factory that builds a new Compose int state holding a drawable resource id, initially the pause
 * drawable.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import com.bravalor.presenter.R

internal object EpisodeHeaderPlayIconState : () -> MutableIntState {
    override fun invoke(): MutableIntState {
        return mutableIntStateOf(R.drawable.pause)
    }
}
