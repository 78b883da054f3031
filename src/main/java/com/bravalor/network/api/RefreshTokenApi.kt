package com.bravalor.network.api

import com.bravalor.network.entities.Data
import com.bravalor.network.entities.RefreshTokenRequest
import com.bravalor.network.entities.RefreshTokenResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface RefreshTokenApi {
    /**
     * The refresh token itself is the Authorization value. The header literal matches
     * BravaLorApi.HEADER_TOKEN_NAME, so both must change together.
     */
    @POST("refresh_tokens")
    suspend fun refreshToken(
        @Header("Jwtaud") jwtaud:String = BravaLorApi.OS,
        @Header(BravaLorApi.HEADER_AUTHORIZATION) refreshToken:String?,
        @Body refreshTokenRequest: RefreshTokenRequest?
    ) : Response<Data<RefreshTokenResponse>>
}
