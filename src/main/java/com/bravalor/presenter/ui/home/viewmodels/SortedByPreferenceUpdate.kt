/*
 * Turns a stored sort type string into a SortedBy entry, NEW when none matches, and writes it to
 * the view model's state.
 */
package com.bravalor.presenter.ui.home.viewmodels

import com.bravalor.presenter.utils.SortedBy

class SortedByPreferenceUpdate (
    private val model: ListenListViewModel,
) {
    suspend operator fun invoke(type: String) {
        val sortBy = SortedBy.entries.find { it.type == type } ?: SortedBy.NEW
        model._uiState.value = model._uiState.value.copy(sortBy = sortBy)
    }
}
