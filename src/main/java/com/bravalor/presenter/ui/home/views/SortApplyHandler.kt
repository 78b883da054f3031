/*
 * Applies the chosen sort field and order via the view model, then hides the sort dialog.
 */
package com.bravalor.presenter.ui.home.views

import androidx.compose.runtime.MutableState
import com.bravalor.presenter.ui.home.viewmodels.WatchListViewModel
import com.bravalor.presenter.utils.OrderBy
import com.bravalor.presenter.utils.SortedBy

internal class SortApplyHandler(
    private val watchListViewModel: WatchListViewModel,
    private val showSortOptionsDialog: MutableState<Boolean>,
) : (SortedBy, OrderBy) -> Unit {
    override fun invoke(sortedBy: SortedBy, orderBy: OrderBy) {
        watchListViewModel.sortBy(
            sortBy = sortedBy, orderBy = orderBy
        )
        // Runs after the sort request is issued; the flag is the same MutableState that
        // SortDialogOpenHandler sets to true.
        showSortOptionsDialog.value = false
    }
}
