package com.bravalor.data.datasource.refreshtoken.remote

import com.bravalor.data.base.OperationResult
import com.bravalor.network.api.RefreshTokenApi
import com.bravalor.network.entities.RefreshTokenRequest
import com.bravalor.network.entities.RefreshTokenResponse

class RefreshTokenDataSourceImpl(
    private val refreshTokenApi: RefreshTokenApi
): RefreshTokenDataSource {

    override suspend fun refreshToken(currentToken: String?, body: RefreshTokenRequest?): OperationResult<RefreshTokenResponse?> {
        return run {
            try {
                // A missing body or null data still gives Success holding null; only a thrown
                // exception becomes Error.
                OperationResult.Success<RefreshTokenResponse?>(refreshTokenApi.refreshToken(token = currentToken, body = body).body()?.data)
            } catch (e: Exception) {
                OperationResult.Error(e)
            }
        }
    }
}
