/*
 * Defines exchanging a RefreshTokenRequest for a new token; the wrapped response itself may be
 * null.
 */
package com.bravalor.data.repository.refreshtoken

import com.bravalor.data.base.OperationResult
import com.bravalor.network.entities.RefreshTokenRequest
import com.bravalor.network.entities.RefreshTokenResponse

interface RefreshTokenRepository {

    suspend fun refreshToken(body: RefreshTokenRequest): OperationResult<RefreshTokenResponse?>
}
