/*
 * Deletes the logged-in account through the authentication repository and clears the shared user
 * UI state only on success. A failure returns the repository's exception unchanged and leaves that
 * state as it was.
 */
package com.bravalor.domain.authentication

import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.authentication.AuthenticationRepository
import com.bravalor.utilities.AppState
import javax.inject.Inject

/**
 * Use case for deleting the currently logged-in user account.
 *
 */
class DeleteAccountUseCase @Inject constructor(
    private val authenticationRepository: AuthenticationRepository,
    private val appState: AppState,
) {
    suspend operator fun invoke(): OperationResult<Boolean> {
        return when (val result = authenticationRepository.deleteAccount()) {
            is OperationResult.Success -> {
                // Setting null here removes the deleted user from the shared UI state.
                appState.setUserUIState(null)
                OperationResult.Success(true)
            }

            is OperationResult.Error -> {
                OperationResult.Error(result.exception)
            }

        }
    }


}
