package com.bravalor.domain.authentication

import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.authentication.AuthenticationRepository
import com.bravalor.network.entities.UserBody
import javax.inject.Inject

/**
 * Use case for updating the password of the currently logged-in user.
 *
 * This use case abstracts the logic of changing a user's password
 * by delegating the operation to the [AuthenticationRepository].
 *
 */
class ChangePasswordUseCase @Inject constructor(
    private val authenticationRepository: AuthenticationRepository
) {
    suspend operator fun invoke(changePasswordBody: UserBody): OperationResult<Boolean> {
        val result = authenticationRepository.changePassword(changePasswordBody)
        // This when has no else branch, so Success and Error cover every result. The payload is
        // discarded and success is reported as true.
        return when (result) {
            is OperationResult.Success -> OperationResult.Success(true)
            is OperationResult.Error -> OperationResult.Error(result.exception)
        }

    }

}
