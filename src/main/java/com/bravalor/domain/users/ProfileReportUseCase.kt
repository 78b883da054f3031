/*
 * Sends a report against a user, with a reason and a description, through the users repository and
 * re-wraps the Boolean outcome as Success or Error.
 */
package com.bravalor.domain.users

import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.users.UsersRepository
import com.bravalor.utilities.noActiveSession
import javax.inject.Inject

class ProfileReportUseCase @Inject constructor(private val repo: UsersRepository) {
    suspend operator fun invoke(userId: String, reason: String, description: String): OperationResult<Boolean> {
        // Data and exception pass through unchanged, and any result that is neither Success nor
        // Error becomes a no-active-session error.
        return when (val result = repo.profileReport(userId, reason, description)) {
            is OperationResult.Success -> OperationResult.Success(result.data)
            is OperationResult.Error -> OperationResult.Error(result.exception)
            else -> OperationResult.Error(noActiveSession())
        }
    }
}
