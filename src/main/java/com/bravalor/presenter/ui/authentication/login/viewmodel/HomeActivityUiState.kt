/*
 * Holds the immutable screen state of the home flow: loading, logout and error flags, the
 * navigator, the login type, the profile and two alert flags.
 */
package com.bravalor.presenter.ui.authentication.login.viewmodel

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.network.entities.UserProfile

/**
 * Every field has a default, so a bare constructor call gives an idle state with nothing loading,
 * no error and nulls for the navigator, the login type and the profile.
 */
data class HomeActivityUiState(
    val showingLoading: Boolean = false,
    val showingLogoutSuccess: Boolean = false,
    val isError: Boolean = false,
    val errorMessage: String = "",
    val isSuccess: Boolean = false,
    val navigator: DestinationsNavigator? = null,
    val homeProviderType: LoginType? = null,
    val userProfile: UserProfile? = null,
    val isWaitingForSubscriptionActivation: Boolean = false,
    val showingMultipleAccountsWarningAlert: Boolean = false,
)
