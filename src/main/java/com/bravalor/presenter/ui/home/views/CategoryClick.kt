/*
 * Turns a tap on a category into a view-model call: if the tapped category has the same id as the
 * selected one, the filter is cleared; otherwise the filter is set to it.
 */
package com.bravalor.presenter.ui.home.views

import com.bravalor.data.datasource.episodes.models.CategoryModel
import com.bravalor.presenter.ui.home.viewmodels.ListenListViewModel

internal class CategoryClick(
    private val categorySelected: CategoryModel?,
    private val listenListViewModel: ListenListViewModel
) : (CategoryModel) -> Unit {
    override fun invoke(category: CategoryModel) {
        // Clicking the selected category again clears the filter
        if (categorySelected != null && categorySelected.id == category.id) {
            listenListViewModel.clearCategoryFilter()
        } else {
            // A null selection always lands here, so the first tap on any category applies a
            // filter.
            listenListViewModel.filterByCategories(category)
        }
    }
}
