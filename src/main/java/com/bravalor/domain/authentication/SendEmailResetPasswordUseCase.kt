/*
 * Asks the authentication repository to send a password-reset email for the given request. It
 * keeps only whether the call succeeded.
 */
package com.bravalor.domain.authentication

import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.authentication.AuthenticationRepository
import com.bravalor.network.entities.ResetPasswordRequest
import javax.inject.Inject

class SendEmailResetPasswordUseCase @Inject constructor(
    private val authenticationRepository: AuthenticationRepository
) {
    suspend operator fun invoke(resetPasswordRequest: ResetPasswordRequest): OperationResult<Boolean> {
        // Any success payload becomes true, and an error is passed on with the same exception.
        return when (val response =
            authenticationRepository.sendEmailResetPassword(resetPasswordRequest)) {
            is OperationResult.Success -> OperationResult.Success(true)
            is OperationResult.Error -> OperationResult.Error(response.exception)
        }
    }
}
