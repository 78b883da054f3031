/*
 * Asks the authentication repository to resend the confirmation email for an address and reduces
 * the outcome to a Boolean result.
 */
package com.bravalor.domain.authentication

import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.authentication.AuthenticationRepository
import javax.inject.Inject

class ResendConfirmationEmailUseCase @Inject constructor(
    private val authenticationRepository: AuthenticationRepository
) {
    suspend operator fun invoke(email: String): OperationResult<Boolean> {
        // The repository's success payload is dropped; callers only get true, or the original
        // exception.
        return when (val response = authenticationRepository.resendConfirmationEmail(email)) {
            is OperationResult.Success -> OperationResult.Success(true)
            is OperationResult.Error -> OperationResult.Error(response.exception)
        }
    }
}
