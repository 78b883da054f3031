/*
 * Reports whether the view model's coroutine scope is still active. The episode list passed in is
 * ignored.
 */
package com.bravalor.presenter.ui.home.viewmodels

import androidx.lifecycle.viewModelScope
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import kotlinx.coroutines.isActive

internal class InitDownloadActiveCheck(private val viewModel: ListenListViewModel) {
    operator fun invoke(called: List<EpisodeModel>): Boolean =
        viewModel.viewModelScope.isActive
}
