/*
 * Subscription screen state that starts as loading, so nothing looks empty before the first fetch
 * finishes.
 */
package com.bravalor.presenter.ui.profile.viewmodels

import com.bravalor.data.datasource.subscriptions.models.UserSubscriptionModel

data class MySubscriptionUiState(
    val isLoading: Boolean = true,
    val error: Boolean = false,
    val subscription: UserSubscriptionModel? = null
)
