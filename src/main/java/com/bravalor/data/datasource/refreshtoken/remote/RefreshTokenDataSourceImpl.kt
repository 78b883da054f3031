package com.bravalor.data.datasource.refreshtoken.remote

import com.bravalor.data.base.OperationResult
import com.bravalor.network.api.RefreshTokenApi
import com.bravalor.network.entities.RefreshTokenRequest
import com.bravalor.network.entities.RefreshTokenResponse
import retrofit2.HttpException

class RefreshTokenDataSourceImpl(
    private val refreshTokenApi: RefreshTokenApi
): RefreshTokenDataSource {

    override suspend fun refreshToken(currentToken: String?, body: RefreshTokenRequest?): OperationResult<RefreshTokenResponse?> {
        return run {
            try {
                // A missing body or null data still gives Success holding null; a refused refresh
                // becomes an Error holding its HttpException, so its status code can be read.
                val response = refreshTokenApi.refreshToken(refreshToken = currentToken, refreshTokenRequest = body)
                if (response.isSuccessful) OperationResult.Success<RefreshTokenResponse?>(response.body()?.data)
                else OperationResult.Error(HttpException(response))
            } catch (e: Exception) {
                OperationResult.Error(e)
            }
        }
    }
}
