/*
 * Coordinates authentication between the remote data source, local storage and the token manager.
 * A successful login persists the session locally: it clears the expired-token flag, saves the
 * user, resets the cast-button-seen flag and stores both tokens. Logout, current-user lookup,
 * account deletion and password change first read the auth token from local storage and behave
 * differently when it is missing. Sign-up, reset-password and confirmation-email calls pass
 * straight through to the remote source.
 */
package com.bravalor.data.repository.authentication

import android.util.Log
import com.bravalor.data.base.OperationResult
import com.bravalor.data.base.TokenManager
import com.bravalor.data.base.TokensExpirationsHandler
import com.bravalor.data.datasource.authentication.local.LocalDataSource
import com.bravalor.data.datasource.authentication.remote.AuthenticationRemoteDataSource
import com.bravalor.network.entities.LoginRequest
import com.bravalor.network.entities.LoginWithProviderRequest
import com.bravalor.network.entities.ResetPasswordRequest
import com.bravalor.network.entities.SignUpRequest
import com.bravalor.network.entities.UserBody
import com.bravalor.network.entities.UserProfile
import javax.inject.Inject
import okhttp3.ResponseBody

private const val TAG = "AuthenticationRepository"

class AuthenticationRepositoryImpl @Inject constructor(
    private val remoteDataSource: AuthenticationRemoteDataSource,
    private val localDataSource: LocalDataSource,
    private val tokenManager: TokenManager
) : AuthenticationRepository {

    override suspend fun loginUser(loginRequest: LoginRequest): OperationResult<UserProfile?> {
        val result = remoteDataSource.loginUser(loginRequest)
        when (result) {
            is OperationResult.Success -> {
                Log.d("AuthenticationRepository", "loginUser: User Saved")
                // A Success with null data persists nothing and is still returned by the final
                // return below.
                result.data?.let {
                    // The expired flag is cleared before the new user and tokens are stored.
                    TokensExpirationsHandler.notifyTokensAreExpired(false)
                    localDataSource.saveUser(it)
                    localDataSource.saveCastButtonSeen(false)
                    tokenManager.saveTokens(it.token, it.refreshToken)
                    return result
                }
            }

            is OperationResult.Error -> {
                Log.e("AuthenticationRepository", "loginUser: Error While Saving the user")
                return result
            }
        }
        return result
    }

    /**
     * Persists the session exactly as loginUser does; only the remote call differs.
     */
    override suspend fun loginUserWithProvider(loginRequest: LoginWithProviderRequest): OperationResult<UserProfile?> {
        val result = remoteDataSource.loginUserWithProvider(loginRequest)
        when (result) {
            is OperationResult.Success -> {
                result.data?.let {
                    TokensExpirationsHandler.notifyTokensAreExpired(false)
                    localDataSource.saveUser(it)
                    localDataSource.saveCastButtonSeen(false)
                    tokenManager.saveTokens(it.token, it.refreshToken)
                    return result
                }
            }

            is OperationResult.Error -> {
                Log.e("AuthenticationRepository", "loginUser: Error While Saving the user")

                return result
            }
        }
        return result
    }


    override suspend fun signUpUser(signUpRequest: SignUpRequest): OperationResult<ResponseBody> {
        // The sign-up result goes back unchanged, and nothing is stored locally until a login.
        return remoteDataSource.signUpUser(signUpRequest)
    }

    override suspend fun sendEmailResetPassword(resetPasswordRequest: ResetPasswordRequest): OperationResult<ResponseBody> {
        return remoteDataSource.sendResetPasswordEmail(resetPasswordRequest)
    }

    override suspend fun resendConfirmationEmail(email: String): OperationResult<ResponseBody> {
        return remoteDataSource.resendConfirmEmail(email)
    }

    override suspend fun logout(): OperationResult<Boolean> {
        val result: OperationResult<Boolean>? = localDataSource.getAuthToken()?.let {
            // A failed remote logout leaves the local user in place and returns the Error.
            when (val result = remoteDataSource.logout(it)) {
                is OperationResult.Success -> {
                    // Local data is cleared only after the server confirms the logout.
                    localDataSource.deleteUser()
                    result
                }

                is OperationResult.Error -> {
                    Log.e("AuthenticationRepository", "loginUser: Error logging out user")
                    result
                }
            }
        }

        // Without a stored token the local user is cleared and logout counts as done
        return result ?: run {
            localDataSource.deleteUser()
            OperationResult.Success(true)
        }
    }

    /**
     * Example: with no stored token the let block is skipped and the caller gets null, not an
     * Error.
     */
    override suspend fun getCurrentUser(): OperationResult<UserProfile?>? {
        return localDataSource.getAuthToken()?.let {
            remoteDataSource.getCurrentUser(it)
        }
    }

    override suspend fun deleteAccount(): OperationResult<Boolean> {
        return localDataSource.getAuthToken()?.let {
            // The returns inside this when exit deleteAccount itself, not only the let block.
            when (val result: OperationResult<Boolean> = remoteDataSource.deleteAccount(it)) {
                is OperationResult.Success -> {
                    localDataSource.deleteUser()
                    return result
                }

                is OperationResult.Error -> {
                    Log.e("AuthenticationRepository", "deleteAccount: Error While deleting the user")
                    return result
                }
            }
        } ?: run {
            // Without a token the local user is still cleared, but unlike logout the caller gets
            // an Error.
            localDataSource.deleteUser()
            OperationResult.Error(Exception("Session Expired"))
        }
    }

    override suspend fun changePassword(changePasswordBody: UserBody): OperationResult<ResponseBody> {
        // Without a token nothing local is touched, and the change is refused with a Session
        // Expired error.
        return localDataSource.getAuthToken()?.let {
            remoteDataSource.changePassword(it, changePasswordBody)
        } ?: run {
            OperationResult.Error(Exception("Session Expired"))
        }
    }
}
