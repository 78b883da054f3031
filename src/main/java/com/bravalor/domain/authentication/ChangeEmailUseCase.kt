package com.bravalor.domain.authentication

import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.users.UsersRepository
import com.bravalor.network.entities.UserBody
import com.bravalor.utilities.noActiveSession
import javax.inject.Inject

/**
 * Use case for updating the email address of the currently logged-in user.
 *
 * This use case abstracts the underlying repository logic to modify the user's email.
 * It maps internal repository results to a simple [Boolean] success or [OperationResult.Error]
 * for domain-layer consumption.
 *
 * Dependencies:
 * - [UsersRepository] - Handles email update operations.
 *
 */

class ChangeEmailUseCase @Inject constructor(
    private val usersRepository: UsersRepository
) {
    /**
     * The repository payload is dropped and callers only get true on success. Any result other
     * than Success or Error is reported as a no-active-session error.
     */
    suspend operator fun invoke(changeEmailBody: UserBody): OperationResult<Boolean> {
        val result = usersRepository.changeEmail(changeEmailBody)
        return when (result) {
            is OperationResult.Success -> OperationResult.Success(true)
            is OperationResult.Error -> OperationResult.Error(result.exception)
            else -> OperationResult.Error(noActiveSession())
        }
    }

}
