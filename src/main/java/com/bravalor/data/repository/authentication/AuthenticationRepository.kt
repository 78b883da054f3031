/*
 * Declares the account operations: sign-up, login with credentials or a provider, password reset
 * and change, confirmation email, current-user lookup, logout and account deletion.
 */
package com.bravalor.data.repository.authentication

import com.bravalor.data.base.OperationResult
import com.bravalor.network.entities.LoginRequest
import com.bravalor.network.entities.LoginWithProviderRequest
import com.bravalor.network.entities.ResetPasswordRequest
import com.bravalor.network.entities.SignUpRequest
import com.bravalor.network.entities.UserBody
import com.bravalor.network.entities.UserProfile
import okhttp3.ResponseBody

interface AuthenticationRepository {
    suspend fun signUpUser(signUpRequest: SignUpRequest): OperationResult<ResponseBody>
    suspend fun loginUser(loginRequest: LoginRequest): OperationResult<UserProfile?>
    suspend fun loginUserWithProvider(loginRequest: LoginWithProviderRequest): OperationResult<UserProfile?>
    suspend fun sendEmailResetPassword(resetPasswordRequest: ResetPasswordRequest): OperationResult<ResponseBody>
    /**
     * Returns null instead of an OperationResult when no auth token is stored, so callers must
     * handle both null and Error.
     */
    suspend fun getCurrentUser(): OperationResult<UserProfile?>?
    suspend fun changePassword(changePasswordBody: UserBody): OperationResult<ResponseBody>
    suspend fun resendConfirmationEmail(email: String): OperationResult<ResponseBody>
    suspend fun logout(): OperationResult<Boolean>
    suspend fun deleteAccount(): OperationResult<Boolean>
}
