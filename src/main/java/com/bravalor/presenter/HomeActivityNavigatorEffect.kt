/*
 * Copies the navigator from the current UI state onto the activity, replacing whatever it held
 * before.
 */
package com.bravalor.presenter

import androidx.compose.runtime.State
import com.bravalor.presenter.ui.authentication.login.viewmodel.HomeActivityUiState

internal suspend fun updateNavigator(
    activity: HomeActivity,
    uiState: State<HomeActivityUiState>,
) {
    activity.navigator = uiState.value.navigator
}
