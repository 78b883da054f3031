/*
 * Purchase history state that starts loading, with an empty list and nextPage set to 1.
 */
package com.bravalor.presenter.ui.profile.viewmodels

import com.bravalor.data.datasource.purchasehistory.model.PurchaseModel

data class PurchaseHistoryUiState(
    val isLoading: Boolean = true,
    val isError: Boolean = false,
    val history: List<PurchaseModel> = listOf(),
    val nextPage: Int? = 1
)
