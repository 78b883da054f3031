package com.bravalor.presenter.ui.authentication.login.viewmodel

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.network.entities.UserProfile

/**
 * Defaults describe an idle, logged-in screen. The boolean flags are independent, so nothing stops
 * isError and isSuccess from both being true.
 */
data class HomeActivityUiState(
    val isLoading: Boolean = false,
    val isLoggedOut: Boolean = false,
    val isError: Boolean = false,
    val errorMessage: String = "",
    val isSuccess: Boolean = false,
    val navigator: DestinationsNavigator? = null,
    val loginType: LoginType? = null,
    val userProfile: UserProfile? = null,
    val isWaitingForSubscriptionActivation: Boolean = false,
    val showMultipleAccountDialog: Boolean = false,
)
