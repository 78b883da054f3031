/*
 * Holds one immutable snapshot of the home screen's state: loading flags, category and episode
 * lists, paging, filter and sort settings, and the user profile.
 */
package com.bravalor.presenter.ui.home.viewmodels

import com.bravalor.data.datasource.episodes.models.CategoryModel
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.network.entities.UserProfile
import com.bravalor.presenter.ui.home.components.EpisodeFilter
import com.bravalor.presenter.utils.OrderBy
import com.bravalor.presenter.utils.SortedBy

/**
 * As a data class, it is updated through copy(), so each change yields a new instance. The
 * defaults start in loading with page 1, the FEATURED filter and DESC, NEW ordering.
 */
data class HomeViewUiState(
    val isLoading: Boolean = true,
    val currentCategory: CategoryModel? = null,
    val nextPage: Int? = 1,
    val season: Int? = -1,
    val userProfile: UserProfile? = null,
    val isFetching: Boolean? = false,
    val showAllFeatureDialog: Boolean? = false,
    val episodesListFilter: EpisodeFilter = EpisodeFilter.FEATURED,
    val isListenViewSelected: Boolean? = false,
    val isListFiltered: Boolean = false,
    val categories: List<CategoryModel> = emptyList(),
    val episodes: List<EpisodeModel> = emptyList(),
    val someEpisodeFinished: Boolean = false,
    val episodesOrderBy: OrderBy = OrderBy.DESC,
    val episodesSortedBy: SortedBy = SortedBy.NEW
)
