/*
 * Applies the chosen sort field and order through the view model, then closes the sort dialog by
 * setting the shared flag to false.
 */
package com.bravalor.presenter.ui.home.views

import androidx.compose.runtime.MutableState
import com.bravalor.presenter.ui.home.viewmodels.ListenListViewModel
import com.bravalor.presenter.utils.OrderBy
import com.bravalor.presenter.utils.SortedBy

internal class SortByConfirmHandler(
    private val listenListViewModel: ListenListViewModel,
    private val showSortOptionsDialog: MutableState<Boolean>
) : (SortedBy, OrderBy) -> Unit {
    override fun invoke(sortBy: SortedBy, orderBy: OrderBy) {
        listenListViewModel.sortBy(sortBy, orderBy)
        // The flag is cleared only after sortBy returns, so an exception from it leaves the dialog
        // open.
        showSortOptionsDialog.value = false
    }
}
