/*
 * Declares a suspending token refresh taking the current token and an optional request body,
 * returning a wrapped response.
 */
package com.bravalor.data.datasource.refreshtoken.remote

import com.bravalor.data.base.OperationResult
import com.bravalor.network.entities.RefreshTokenRequest
import com.bravalor.network.entities.RefreshTokenResponse

interface RefreshTokenDataSource {
    suspend fun refreshToken(currentToken: String?, body: RefreshTokenRequest?): OperationResult<RefreshTokenResponse?>
}
