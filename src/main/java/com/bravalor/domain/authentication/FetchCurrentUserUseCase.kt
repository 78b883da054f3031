/*
 * Fetches the current user and, on success, updates shared state from the profile before returning
 * it unchanged. An optional check compares the fetched tier with the locally saved profile. When
 * they differ, it saves the new tier and records a subscription-update time in AppState.
 * Multiple-account notifications are then toggled, and a UserUIState built from the profile is
 * published. Errors keep their exception, and any other result becomes a no-active-session error.
 */
package com.bravalor.domain.authentication

import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.authentication.local.LocalDataSource
import com.bravalor.data.repository.authentication.AuthenticationRepository
import com.bravalor.network.entities.UserProfile
import com.bravalor.utilities.AppState
import com.bravalor.utilities.AppUIState
import com.bravalor.utilities.MultipleAccountsAlertManager
import com.bravalor.utilities.UserUIState
import com.bravalor.utilities.noActiveSession
import java.time.LocalDateTime
import javax.inject.Inject

/**
 * Use case for retrieving the currently logged-in user, with optional tier validation and local persistence.
 *
 * This use case not only fetches the current user via [AuthenticationRepository], but also
 * synchronizes updates to the local data source and verifies if the user's tier has changed to trigger UI updates.
 */
class FetchCurrentUserUseCase @Inject constructor(
    private val authenticationRepository: AuthenticationRepository,
    private val localDataSource: LocalDataSource,
    private val appState: AppState,
) {
    /**
     * With verifyTier false, the local profile is neither read nor updated, and no
     * subscription-update time is recorded.
     */
    suspend operator fun invoke(verifyTier: Boolean = true): OperationResult<UserProfile?> {
        when (val result = authenticationRepository.getCurrentUser()) {
            is OperationResult.Success -> {
                if (verifyTier) verifyUserTier(result.data)
                verifyMultipleAccounts(result.data)
                val newUserUIState = UserUIState.from(result.data)

                appState.setUserUIState(newUserUIState)
                return OperationResult.Success(result.data)

            }

            is OperationResult.Error -> {
                return OperationResult.Error(result.exception)

            }

            else -> {
                return OperationResult.Error(noActiveSession())

            }
        }
    }

    private fun verifyMultipleAccounts(data: UserProfile?) {
        data?.let {
            // A non-null subscriptionHolder turns notifications on and a null one turns them off;
            // a null profile skips the call entirely.
            val isActive = data.subscriptionHolder != null
            MultipleAccountsAlertManager.activateNotifications(isActive)
        }
    }

    private suspend fun verifyUserTier(data: UserProfile?) {
        val profile = data ?: return
        // Without a locally saved user there is nothing to compare against, so no tier change is
        // reported.
        val localProfile = localDataSource.retrieveUser() ?: return

        val currentTier = profile.tier
        val storedTier = localProfile.tier
        if (currentTier != storedTier) {
            // Only the tier is replaced in the saved copy; every other stored field stays as it
            // was.
            val updatedUser = localProfile.copy(tier = currentTier)
            localDataSource.saveUser(updatedUser)
            val appUIState = AppUIState(subscriptionUpdatedAt = LocalDateTime.now())
            appState.updateAppState(appUIState)
        }
    }

}
