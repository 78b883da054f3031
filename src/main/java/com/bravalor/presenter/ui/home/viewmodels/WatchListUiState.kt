/*
 * Immutable UI state for the watch list, holding the user profile, categories, episodes, and
 * filter, ordering and paging values.
 */
package com.bravalor.presenter.ui.home.viewmodels

import com.bravalor.data.datasource.episodes.models.CategoryModel
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.network.entities.UserProfile
import com.bravalor.presenter.ui.home.components.EpisodeFilter
import com.bravalor.presenter.utils.OrderBy
import com.bravalor.presenter.utils.SortedBy

/**
 * Every property has a default, so WatchListUiState() starts with the current-user fetch pending,
 * nextPage 1, categoryId -1, FEATURED filter, NEW sort and DESC order; all properties are val, so
 * changes need copy().
 */
data class WatchListUiState(
    val isFetchingCurrentUser: Boolean = true,
    val nextPage: Int? = 1,
    val categoryId: Int? = -1,
    val isFetching: Boolean? = false,
    val userProfile: UserProfile? = null,
    val episodesListFilter: EpisodeFilter = EpisodeFilter.FEATURED,
    val isListFiltered: Boolean = false,
    val categories: List<CategoryModel> = emptyList(),
    val episodes: List<EpisodeModel> = emptyList(),
    val someEpisodeFinished: Boolean = false,
    val episodesOrderBy: OrderBy = OrderBy.DESC,
    val episodesSortedBy: SortedBy = SortedBy.NEW,
)
