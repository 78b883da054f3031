/*
 * Keeps the session tokens as fields of the locally stored user record, read and written through
 * LocalDataSource. Writes copy the current user and save it back, and do nothing when no user is
 * stored; null tokens are saved as empty strings.
 */
package com.bravalor.data.base

import com.bravalor.data.datasource.authentication.local.LocalDataSource
import javax.inject.Inject

class TokenManager @Inject constructor(
    private val localDataSource: LocalDataSource,
) {
    suspend fun saveTokens(
        authToken: String?,
        refreshToken: String?,
    ) {
        localDataSource.retrieveUser()?.copy(
            token = authToken.orEmpty(),
            refreshToken = refreshToken.orEmpty(),
        )?.let { localDataSource.saveUser(it) }
    }

    suspend fun getAuthToken(): String? {
        return localDataSource.getAuthToken()
    }

    suspend fun getRefreshToken(): String? {
        return localDataSource.retrieveUser()?.refreshToken
    }

    suspend fun clearTokens() {
        localDataSource.retrieveUser()?.copy(
            token = "",
            refreshToken = "",
        )?.let {
            localDataSource.saveUser(it)
        }
    }
}
