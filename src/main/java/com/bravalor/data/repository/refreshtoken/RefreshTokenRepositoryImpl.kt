/*
 * Forwards token-refresh requests to the remote data source, along with the auth token currently
 * held in local storage.
 */
package com.bravalor.data.repository.refreshtoken

import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.authentication.local.LocalDataSource
import com.bravalor.data.datasource.refreshtoken.remote.RefreshTokenDataSource
import com.bravalor.network.entities.RefreshTokenRequest
import com.bravalor.network.entities.RefreshTokenResponse

class RefreshTokenRepositoryImpl(
    private val refreshTokenDataSource: RefreshTokenDataSource,
    private val localUserDataSource: LocalDataSource
) : RefreshTokenRepository {
    /**
     * A missing stored token does not stop the call. orEmpty() turns null into an empty string and
     * the request is still sent, unlike the purchase-history repository, which returns null
     * instead.
     */
    override suspend fun refreshToken(body: RefreshTokenRequest): OperationResult<RefreshTokenResponse?> =
        refreshTokenDataSource.refreshToken(localUserDataSource.getAuthToken().orEmpty(), body)
}
