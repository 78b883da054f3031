/*
 * Binds one episode to a debounced mark-as-played call: MarkEpisodePlayedAction is passed through
 * the utilities debounce helper on the given coroutine scope, and invoke feeds it.
 */
package com.bravalor.presenter.ui.home.search

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.home.viewmodels.HomeScreenViewModel
import com.bravalor.utilities.debounce
import kotlinx.coroutines.CoroutineScope

class DebouncedMarkPlayedAction(
    private val coroutineScope: CoroutineScope,
    private val homeScreenViewModel: HomeScreenViewModel,
    private val episode: EpisodeModel
) : () -> Unit {
    /**
     * Built once per instance, so every invoke goes through this same wrapper.
     */
    private val debouncedMarkPlayed = debounce(
        coroutineScope = coroutineScope,
        target = MarkEpisodePlayedAction(homeScreenViewModel, episode)
    )

    override fun invoke() {
        // Unit is passed because the debounced target is a function taking Unit.
        debouncedMarkPlayed.invoke(Unit)
    }
}
