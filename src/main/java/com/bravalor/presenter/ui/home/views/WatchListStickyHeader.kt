/*
 * Draws a header row with an episode filter control and a sort toggle side by side on the theme
 * background, followed by an 8dp spacer. Filter changes go to the view model via
 * FeaturedFilterHandler, while the sort toggle only flips the shared showSortOptionsDialog flag to
 * true; SortApplyHandler and SortDialogDismissHandler set it back to false. Content is a
 * LazyItemScope extension, so it can only be called from within a lazy list item block.
 */
package com.bravalor.presenter.ui.home.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravalor.presenter.ui.home.components.EpisodesFilterComponent
import com.bravalor.presenter.ui.home.components.SortByToggle
import com.bravalor.presenter.ui.home.viewmodels.WatchListUiState
import com.bravalor.presenter.ui.home.viewmodels.WatchListViewModel
import com.bravalor.presenter.ui.theme.background

internal class WatchListStickyHeader(
    private val uiState: WatchListUiState,
    private val showSortOptionsDialog: MutableState<Boolean>,
    private val watchListViewModel: WatchListViewModel

) {
    @Composable
    fun LazyItemScope.Content() {
        Row(
            modifier = Modifier
                .background(background),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            EpisodesFilterComponent(
                episodeFilter = uiState.episodesListFilter,
                onFilterChange = FeaturedFilterHandler(watchListViewModel)
            )
            // Remembered per state object, so recompositions reuse one handler until a different
            // MutableState is passed in.
            val sortDialogOpenHandler = remember(showSortOptionsDialog) {
                SortDialogOpenHandler(showSortOptionsDialog)
            }
            SortByToggle(
                episodesOrderBy = uiState.episodesOrderBy,
                episodeSortedBy = uiState.episodesSortedBy,
                isListenView = false,
                openSortOptions = sortDialogOpenHandler
            )
        }
        Spacer(Modifier.height(8.dp))
    }
}
