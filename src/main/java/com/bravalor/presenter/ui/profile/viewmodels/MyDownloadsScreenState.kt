/*
 * Holds the downloads screen's immutable state. The listen and watch pages each keep their own
 * search query. Helpers pick the query that belongs to a page and check whether any downloads are
 * counted at all.
 */
package com.bravalor.presenter.ui.profile.viewmodels

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.network.entities.UserProfile
import com.bravalor.presenter.ui.profile.screens.views.DownloadsPage

data class MyDownloadsScreenState(
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val queryListen: String? = null,
    val queryWatch: String? = null,
    val searchIndexOffset: Int? = 0,
    val episodes: List<EpisodeModel> = emptyList(),
    val filteredEpisodes: List<EpisodeModel> = emptyList(),
    val userProfile: UserProfile? = null,
    val watchQuantity: Int? = 0,
    val listenQuantity: Int? = 0,
) {
    /**
     * VIDEO reads queryWatch and every other page reads queryListen, while query() below keys on
     * AUDIO instead; an empty string counts as no filter.
     */
    fun filterIsActive(page: DownloadsPage): Boolean = if (page == DownloadsPage.VIDEO) !queryWatch.isNullOrEmpty() else !queryListen.isNullOrEmpty()
    fun query(page: DownloadsPage): String? = if (page == DownloadsPage.AUDIO) queryListen else queryWatch
    /**
     * A null count is treated as zero, so watch 0 with listen null gives false and listen 1 gives
     * true.
     */
    fun hasEpisodes(): Boolean =  (watchQuantity ?: 0) > 0 || (listenQuantity ?: 0) > 0
}
