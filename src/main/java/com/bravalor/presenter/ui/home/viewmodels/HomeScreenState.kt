/*
 * Holds one immutable snapshot of home screen data: loading and player flags, paging and search
 * values, dialog flag, episodes and user profile.
 */
package com.bravalor.presenter.ui.home.viewmodels

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.network.entities.UserProfile

/**
 * Defaults start paging at nextPage 1 with totalCount and searchIndexOffset 0; episodes starts as
 * an empty list rather than null.
 */
data class HomeScreenState(
    val isLoading: Boolean = false,
    val showMediaPlayerView: Boolean = false,
    val nextPage: Int? = 1,
    val totalCount: Int? = 0,
    val query: String? = null,
    val searchIndexOffset: Int? = 0,
    val enablePagination: Boolean? = false,
    val showAllFeatureDialog: Boolean? = false,
    val episodes: List<EpisodeModel> = emptyList(),
    val userProfile: UserProfile? = null,
)
