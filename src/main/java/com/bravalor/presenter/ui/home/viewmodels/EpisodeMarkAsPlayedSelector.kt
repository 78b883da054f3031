/*
 * Reads the pending mark-as-played event from app state; null when none is set.
 */
package com.bravalor.presenter.ui.home.viewmodels

import com.bravalor.utilities.AppUIState
import com.bravalor.utilities.EpisodeMarkAsPlayed

object EpisodeMarkAsPlayedSelector {
    operator fun invoke(appState: AppUIState): EpisodeMarkAsPlayed? =
        appState.episodeMarkAsPlayed
}
