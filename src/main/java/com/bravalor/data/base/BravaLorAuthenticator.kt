/*
 * Supplies OkHttp with a retry request after a 401 by refreshing the session tokens. Calls to
 * excluded paths, or calls made while either stored token is empty, return null so that OkHttp
 * gives up. If another call has already refreshed, the stored token is reused. Otherwise the
 * refresh token is sent through RefreshTokenRepository, the new pair is saved via TokenManager and
 * the request is rebuilt. A refresh that fails with 401 clears the tokens and signals expiry
 * through TokensExpirationsHandler.
 */
package com.bravalor.data.base

import com.bravalor.data.repository.refreshtoken.RefreshTokenRepository
import com.bravalor.network.entities.RefreshTokenRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import retrofit2.HttpException

/**
 * Intercepts every 401 and try to refresh the token using the refresh token.
 */
class BravaLorAuthenticator(
    private val baseUrl: String,
    val tokenManager: TokenManager,
    private val refreshTokenRepository: RefreshTokenRepository,
) : Authenticator {
    /**
     * Matched as substrings of the full URL, so a request to .../password/reset is also excluded
     * and its 401 is passed through unchanged.
     */
    val excludedPaths = listOf(
        "/login",
        "/provider/sessions",
        "/signup",
        "/password",
        "/resend-confirmation-email",
        "/subscriptions",
    )

    /**
     * Serializes concurrent 401s so only one refresh runs at a time; callers waiting behind it see
     * the new token through checkIfTokenAlreadyRefreshed.
     */
    @Synchronized
    override fun authenticate(
        route: Route?,
        response: Response,
    ): Request? {
        val url = response.request.url.toString()
        excludedPaths.forEach {
            if (url.contains(it)) {
                return null
            }
        }
        val refreshToken = runBlocking(Dispatchers.IO) { tokenManager.getRefreshToken() }
        val authToken = runBlocking(Dispatchers.IO) { tokenManager.getAuthToken() }

        // Cleared tokens are empty strings, so after a refresh rejected with 401 no further
        // attempt is made.
        return if (!refreshToken.isNullOrEmpty() && !authToken.isNullOrEmpty()) {
            return if (checkIfTokenAlreadyRefreshed(
                    response,
                    authToken,
                )
            ) {
                response.request.newBuilder()
                    .header("Authorization", "$authToken")
                    .build()
            } else {
                val request = RefreshTokenRequest(refreshToken)

                val currentResponse = runBlocking(Dispatchers.IO) {
                    refreshTokenRepository.refreshToken(request)
                }

                when (currentResponse) {
                    is OperationResult.Success -> {
                        val bearerAuthToken =
                            "Bearer ${currentResponse.data?.accessToken}"
                        val newRefreshToken = currentResponse.data?.refreshToken ?: ""

                        // The token is stored with its Bearer prefix, which is why the
                        // already-refreshed branch sends the stored value unchanged.
                        runBlocking(Dispatchers.IO) {
                            // Clear local persisted data
                            tokenManager.clearTokens()
                            tokenManager.saveTokens(
                                authToken = bearerAuthToken,
                                refreshToken = newRefreshToken,
                            )
                            TokensExpirationsHandler.notifyTokensAreExpired(false)
                        }
                        response.request.newBuilder()
                            .header("Jwtaud", "android")
                            .header(
                                "Authorization",
                                bearerAuthToken,
                            )
                            .build()
                    }

                    is OperationResult.Error -> {
                        // Only a 401 from the refresh call clears the tokens; other errors keep
                        // them so a later 401 can try again, and null hands the original 401 back
                        // to the caller.
                        runBlocking(Dispatchers.IO) {
                            val exception = currentResponse.exception
                            if (exception is HttpException && exception.code() == 401) {
                                tokenManager.clearTokens()
                                TokensExpirationsHandler.notifyTokensAreExpired(true)
                            }
                        }
                        null
                    }
                }
            }
        } else return null
    }

    private fun checkIfTokenAlreadyRefreshed(
        response: Response,
        authToken: String?,
    ): Boolean {
        // True when the failed request carried a different token from the stored one, e.g. sent
        // with "Bearer A" while the store holds "Bearer B"; a missing header forces a refresh.
        val responseRequestAuthToken = response.request.header("Authorization")
        return responseRequestAuthToken != null && !responseRequestAuthToken.contains(authToken.orEmpty())
    }
}
