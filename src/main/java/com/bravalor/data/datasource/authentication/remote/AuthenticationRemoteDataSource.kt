/*
 * Declares the suspend network calls for account work: sign-up, login by credentials or provider,
 * current-user fetch, password reset and change, confirmation-email resend, logout and account
 * deletion. Each call wraps its outcome in OperationResult: profile calls carry UserProfile?,
 * raw-response calls carry an OkHttp ResponseBody, and logout and deletion carry Boolean.
 */
package com.bravalor.data.datasource.authentication.remote

import com.bravalor.data.base.OperationResult
import com.bravalor.network.entities.LoginRequest
import com.bravalor.network.entities.LoginWithProviderRequest
import com.bravalor.network.entities.ResetPasswordRequest
import com.bravalor.network.entities.SignUpRequest
import com.bravalor.network.entities.UserBody
import com.bravalor.network.entities.UserProfile
import okhttp3.ResponseBody

interface AuthenticationRemoteDataSource {
    suspend fun signUpUser(
        signUpRequest: SignUpRequest
    ): OperationResult<ResponseBody>

    suspend fun deleteAccount(token: String): OperationResult<Boolean>
    suspend fun sendResetPasswordEmail(
        resetPasswordRequest: ResetPasswordRequest
    ): OperationResult<ResponseBody>

    /**
     * The payload is nullable, so a result may arrive without a profile.
     */
    suspend fun getCurrentUser(token: String): OperationResult<UserProfile?>
    suspend fun resendConfirmEmail(email: String): OperationResult<ResponseBody>
    suspend fun loginUser(
        loginRequest: LoginRequest
    ): OperationResult<UserProfile?>

    suspend fun loginUserWithProvider(
        loginRequest: LoginWithProviderRequest
    ): OperationResult<UserProfile?>

    suspend fun changePassword(
        token: String, changePasswordBody: UserBody
    ): OperationResult<ResponseBody>

    suspend fun logout(token: String): OperationResult<Boolean>
}
