/*
 * Immutable snapshot of the profile screen, held in ProfileViewModel's StateFlow and replaced by
 * copy on every change, carrying loading, logout, deletion, change-result and error flags with the
 * profile and subscription.
 */
package com.bravalor.presenter.ui.profile.viewmodels

import com.bravalor.data.datasource.subscriptions.models.UserSubscriptionModel
import com.bravalor.network.entities.UserProfile

data class ProfileUiState(
    val isLoading: Boolean = false,
    val userProfile: UserProfile? = null,
    val isLoggedOut: Boolean = false,
    val userSubscription: UserSubscriptionModel? = null,
    val isDeleted: Boolean = false,
    val isChangePassword: Boolean? = false,
    val isChangeEmail: Boolean? = false,
    val isInfoUpdated: Boolean? = false,
    val isError: Boolean = false,
    val errorMessage: String = ""
)
