/*
 * Turns a stored order type string into an OrderBy entry, DESC when none matches, and writes it to
 * the view model's state.
 */
package com.bravalor.presenter.ui.home.viewmodels

import com.bravalor.presenter.utils.OrderBy

class OrderByPreferenceUpdate (
    private val model: ListenListViewModel,
) {
    suspend operator fun invoke(type: String) {
        val orderBy = OrderBy.entries.find { it.type == type } ?: OrderBy.DESC
        model._uiState.value = model._uiState.value.copy(orderBy = orderBy)
    }
}
