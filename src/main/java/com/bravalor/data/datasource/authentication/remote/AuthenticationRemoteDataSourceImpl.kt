/*
 * Wraps each authentication call on BravaLorApi in a suspend function that returns an
 * OperationResult instead of throwing. Every method follows the same path. It sends the request,
 * then treats a successful HTTP status with a non-null body as success, and turns any other
 * response into an error through handleResponseWithAuthException. Any exception thrown along the
 * way is caught and returned as OperationResult.Error. The two login methods also read the session
 * tokens from response headers and merge them into the returned UserProfile.
 */
package com.bravalor.data.datasource.authentication.remote

import com.google.gson.Gson
import com.bravalor.data.base.OperationResult
import com.bravalor.network.api.BravaLorApi
import com.bravalor.network.entities.Data
import com.bravalor.network.entities.DeleteResponse
import com.bravalor.network.entities.LoginRequest
import com.bravalor.network.entities.LoginWithProviderRequest
import com.bravalor.network.entities.ResetPasswordRequest
import com.bravalor.network.entities.SignUpRequest
import com.bravalor.network.entities.User
import com.bravalor.network.entities.UserBody
import com.bravalor.network.entities.UserProfile
import com.bravalor.network.entities.UserWrapper
import com.bravalor.network.exceptions.handleResponseWithAuthException
import javax.inject.Inject
import okhttp3.ResponseBody

/**
 * Keeps no state between calls apart from the injected api, so methods can be called in any order.
 */
class AuthenticationRemoteDataSourceImpl @Inject constructor(
    private val api: BravaLorApi
) : AuthenticationRemoteDataSource {

    override suspend fun loginUser(
        loginRequest: LoginRequest
    ): OperationResult<UserProfile?> {
        return try {
            val response = api.loginUser(loginRequest)
            if (response.isSuccessful && response.body() != null) {
                // The tokens come from the response headers, not from the JSON body, so a body
                // without them still needs these headers.
                val bearerToken = response.headers()["Authorization"]
                val refreshToken = response.headers()["Refresh-Token"]
                // A successful login with no Authorization header, or an empty one, is reported as
                // an error, because the profile would be unusable without a bearer token.
                if (!bearerToken.isNullOrEmpty()) {
                    val data = (response.body() as Data<UserProfile>).data
                    // A missing Refresh-Token header becomes an empty string rather than null. If
                    // the body's data is null, the result is Success(null), not an error.
                    val userProfile = data?.copy(
                        token = bearerToken, refreshToken = refreshToken ?: ""
                    )
                    OperationResult.Success(userProfile)
                } else {
                    OperationResult.Error(Exception("Invalid token"))
                }
            } else {
                // Non-2xx statuses and empty bodies both land here, so callers see the mapped auth
                // exception rather than a raw Response.
                OperationResult.Error(response.handleResponseWithAuthException())
            }
        } catch (exception: Exception) {
            OperationResult.Error(exception)
        }
    }

    override suspend fun loginUserWithProvider(
        loginRequest: LoginWithProviderRequest
    ): OperationResult<UserProfile?> {
        return try {
            val response = api.loginUserWithProvider(loginRequest)
            if (response.isSuccessful && response.body() != null) {
                val bearerToken = response.headers()["Authorization"]
                val refreshToken = response.headers()["Refresh-Token"]
                if (!bearerToken.isNullOrEmpty()) {
                    val data = (response.body() as Data<UserProfile>).data
                    // Unlike loginUser, this branch writes the bearer token into the parsed body
                    // object itself before copying, so both the original and the copy carry the
                    // token.
                    data?.token = bearerToken
                    val userProfile = data?.copy(refreshToken = refreshToken ?: "")

                    OperationResult.Success(userProfile)
                } else {
                    OperationResult.Error(Exception("Invalid token"))
                }
            } else {
                OperationResult.Error(response.handleResponseWithAuthException())
            }
        } catch (exception: Exception) {
            OperationResult.Error(exception)
        }
    }

    override suspend fun signUpUser(
        signUpRequest: SignUpRequest
    ): OperationResult<ResponseBody> {
        return try {
            val response = api.signUpUser(signUpRequest)
            if (response.isSuccessful && response.body() != null) {
                // The `!!` cannot fail here because the condition above already checked that the
                // body is non-null.
                OperationResult.Success(response.body()!!)
            } else {
                OperationResult.Error(response.handleResponseWithAuthException())
            }
        } catch (exception: Exception) {
            OperationResult.Error(exception)
        }
    }

    override suspend fun sendResetPasswordEmail(
        resetPasswordRequest: ResetPasswordRequest
    ): OperationResult<ResponseBody> {
        return try {
            val response = api.sendResetPasswordEmail(resetPasswordRequest)
            if (response.isSuccessful && response.body() != null) {
                OperationResult.Success(response.body()!!)
            } else {
                OperationResult.Error(response.handleResponseWithAuthException())
            }
        } catch (exception: Exception) {
            OperationResult.Error(exception)
        }
    }

    override suspend fun resendConfirmEmail(
        email: String
    ): OperationResult<ResponseBody> {
        return try {
            // The server expects the address nested under an "email" key inside UserWrapper, not a
            // bare string.
            val data = mapOf("email" to email)
            val emailRequest = UserWrapper(data)
            val response = api.resendConfirmationEmail(emailRequest)
            if (response.isSuccessful && response.body() != null) {
                OperationResult.Success(response.body()!!)
            } else {
                OperationResult.Error(response.handleResponseWithAuthException())
            }
        } catch (exception: Exception) {
            OperationResult.Error(exception)
        }
    }

    override suspend fun logout(
        token: String
    ): OperationResult<Boolean> {
        return try {
            // The token argument is sent as the refresh token. The body's content is ignored, but
            // it must be non-null for the logout to count as successful.
            val response = api.logout(refreshToken = token)
            if (response.isSuccessful && response.body() != null) {
                OperationResult.Success(true)
            } else {
                OperationResult.Error(response.handleResponseWithAuthException())
            }
        } catch (exception: Exception) {
            OperationResult.Error(exception)
        }
    }

    override suspend fun getCurrentUser(
        token: String
    ): OperationResult<UserProfile?> {
        return try {
            val response = api.fetchCurrentUser(authToken = token)
            if (response.isSuccessful && response.body() != null) {
                // Only the "data" object of the raw JSON body is kept. If that key is missing,
                // finalData is null.
                val finalData = response.body()?.getAsJsonObject("data")
                // The JSON object is turned back into text and parsed again. A null finalData
                // becomes the text "null", which Gson parses to null, giving Success(null).
                val userProfile = Gson().fromJson("$finalData", UserProfile::class.java)
                OperationResult.Success(userProfile)
            } else {
                OperationResult.Error(response.handleResponseWithAuthException())
            }
        } catch (exception: Exception) {
            OperationResult.Error(exception)
        }
    }

    override suspend fun deleteAccount(
        token: String
    ): OperationResult<Boolean> {
        return try {
            // Always asks for a permanent delete. The request carries no other user fields.
            val request = DeleteResponse().apply {
                user = User().apply {
                    permanentDelete = true
                }
            }
            val response = api.deleteAccount(deleteResponse = request, authToken = token)
            if (response.isSuccessful && response.body() != null) {
                OperationResult.Success(true)
            } else {
                OperationResult.Error(response.handleResponseWithAuthException())
            }
        } catch (exception: Exception) {
            OperationResult.Error(exception)
        }
    }

    override suspend fun changePassword(
        token: String,
        changePasswordBody: UserBody
    ): OperationResult<ResponseBody> {
        return try {
            // changePasswordBody is passed through unchanged, so the caller must fill in all the
            // password fields the endpoint needs.
            val response = api.changePassword(changePasswordBody, authToken = token)
            if (response.isSuccessful && response.body() != null) {
                OperationResult.Success(response.body()!!)
            } else {
                OperationResult.Error(response.handleResponseWithAuthException())
            }
        } catch (exception: Exception) {
            OperationResult.Error(exception)
        }
    }
}
