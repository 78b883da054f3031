/*
 * Registers a new account through the authentication repository and turns the outcome into a
 * Boolean result. No user is saved or signed in here.
 */
package com.bravalor.domain.authentication

import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.authentication.AuthenticationRepository
import com.bravalor.network.entities.SignUpRequest
import javax.inject.Inject

class SignUpUserUseCase @Inject constructor(
    private val authenticationRepository: AuthenticationRepository
) {
    suspend operator fun invoke(signUpRequest: SignUpRequest): OperationResult<Boolean> {
        // Whatever the repository returns on success is dropped in favor of true, and errors keep
        // their exception.
        return when (val response = authenticationRepository.signUpUser(signUpRequest)) {
            is OperationResult.Success -> OperationResult.Success(true)
            is OperationResult.Error -> OperationResult.Error(response.exception)
        }
    }
}
