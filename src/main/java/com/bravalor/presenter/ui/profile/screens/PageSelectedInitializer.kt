/*
 * Provides the starting state for the downloads page. Each call returns a new mutable state set to
 * the video page.
 */
package com.bravalor.presenter.ui.profile.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.bravalor.presenter.ui.profile.screens.views.DownloadsPage

internal object PageSelectedInitializer : Function0<MutableState<DownloadsPage>> {
    override fun invoke(): MutableState<DownloadsPage> {
        return mutableStateOf(DownloadsPage.VIDEO)
    }
}
