/*
 * Signs a user in with credentials through the authentication repository and returns the profile
 * unchanged on success. When the profile has a positive id, that id is also registered with
 * OneSignal first. An error keeps its exception.
 */
package com.bravalor.domain.authentication

import com.onesignal.OneSignal
import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.authentication.AuthenticationRepository
import com.bravalor.network.entities.LoginRequest
import com.bravalor.network.entities.UserProfile
import javax.inject.Inject

class LoginUserUseCase @Inject constructor(
    private val authenticationRepository: AuthenticationRepository
) {
    suspend operator fun invoke(loginRequest: LoginRequest): OperationResult<UserProfile?> {
        return when (val response = authenticationRepository.loginUser(loginRequest)) {
            is OperationResult.Success -> {
                // A null profile or id counts as 0, so OneSignal gets no call; an id of 42 logs in
                // as "42".
                if ((response.data?.id ?: 0) > 0) {
                    OneSignal.login(response.data?.id.toString())
                }
                OperationResult.Success(response.data)
            }

            is OperationResult.Error -> OperationResult.Error(response.exception)
        }
    }
}
