/*
 * Declares the Retrofit endpoints for login, signup, password, account, subscription, category,
 * episode, like, play, bonus content and playback calls. Every method sends a Jwtaud header that
 * defaults to OS, and authenticated calls also take an Authorization value that is sent exactly as
 * the caller passes it. All calls but one suspend and return a Response, so callers check its
 * status themselves. refreshMediaUrl returns a Call that the caller must execute or enqueue.
 */
package com.bravalor.network.api

import com.google.gson.JsonObject
import com.bravalor.network.entities.CategoriesResponse
import com.bravalor.network.entities.Data
import com.bravalor.network.entities.DeleteResponse
import com.bravalor.network.entities.EpisodeBonusContentTagsResponse
import com.bravalor.network.entities.EpisodesResponse
import com.bravalor.network.entities.LoginRequest
import com.bravalor.network.entities.LoginWithProviderRequest
import com.bravalor.network.entities.ResetPasswordRequest
import com.bravalor.network.entities.SavePlayBackRequest
import com.bravalor.network.entities.SignUpRequest
import com.bravalor.network.entities.SubscriptionTierResponse
import com.bravalor.network.entities.UserBody
import com.bravalor.network.entities.UserProfile
import com.bravalor.network.entities.UserWrapper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The defaulted header parameter often comes before a required token, so callers must name the
 * token argument to skip the default.
 */
interface BravaLorApi {
    /**
     * Sends no Authorization header and parses the body into Data<UserProfile>.
     */
    @POST("login")
    suspend fun loginUser(
        @Body loginRequest: LoginRequest,
        @Header(HEADER_TOKEN_NAME) oS: String = OS
    ): Response<Data<UserProfile>>

    /**
     * Returns a raw ResponseBody, which the caller must read and close.
     */
    @POST("signup")
    suspend fun signUpUser(
        @Body signUpRequest: SignUpRequest,
        @Header(HEADER_TOKEN_NAME) oS: String = OS
    ): Response<ResponseBody>

    /**
     * The map inside UserWrapper is serialized as given, so its keys are up to the caller.
     */
    @POST("resend-confirmation-email")
    suspend fun resendConfirmationEmail(
        @Body userEmail: UserWrapper<Map<String, String>>,
        @Header(HEADER_TOKEN_NAME) oS: String = OS
    ): Response<ResponseBody>

    @POST("password")
    suspend fun sendResetPasswordEmail(
        @Body userResetPassword: ResetPasswordRequest,
        @Header(HEADER_TOKEN_NAME) oS: String = OS
    ): Response<ResponseBody>

    /**
     * Uses PUT on the signup path, so the verb alone separates this call from signUpUser.
     */
    @PUT("signup")
    suspend fun changePassword(
        @Body userChangePassword: UserBody,
        @Header(HEADER_TOKEN_NAME) oS: String = OS,
        @Header(HEADER_AUTHORIZATION) authToken: String
    ): Response<ResponseBody>

    @HTTP(method = "DELETE", path = "signup", hasBody = true)
    suspend fun deleteAccount(
        @Body deleteResponse: DeleteResponse,
        @Header(HEADER_TOKEN_NAME) oS: String = OS,
        @Header(HEADER_AUTHORIZATION) authToken: String
    ): Response<ResponseBody>

    /**
     * The value named refreshToken goes out as the Authorization header.
     */
    @DELETE("logout")
    suspend fun logout(
        @Header(HEADER_TOKEN_NAME) oS: String = OS,
        @Header(HEADER_AUTHORIZATION) refreshToken: String
    ): Response<ResponseBody>

    /**
     * The leading slash resolves this path against the host root rather than the base URL's path.
     * It overloads the call below and is chosen only when bearer is passed.
     */
    @GET("/api/v1/subscriptions")
    suspend fun getSubscriptions(
        @Header(HEADER_TOKEN_NAME) oS: String = OS,
        @Header(HEADER_AUTHORIZATION) bearer: String,
    ): Response<JsonObject>

    /**
     * A call with no arguments resolves to this overload, because bearer has no default.
     */
    @GET("subscriptions")
    suspend fun getSubscriptions(
        @Header(HEADER_TOKEN_NAME) oS: String = OS
    ): Response<SubscriptionTierResponse>

    /**
     * Retrofit adds queries in declaration order and drops null values, so mediaType = "video"
     * gives categories?media_type=video&page=1&per_page=10.
     */
    @GET("categories")
    suspend fun getCategories(
        @Header(HEADER_TOKEN_NAME) os:String = BravaLorApi.OS,
        @Query("media_type") mediaType: String?,
        @Query("featured") featured: Boolean? = null,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 10,
    ) : Response<CategoriesResponse>

    /**
     * Same path as refreshMediaUrl, but suspending; the value named pageSlug fills the episode_id
     * segment.
     */
    @GET("episodes/{episode_id}")
    suspend fun getEpisode(
        @Header(HEADER_TOKEN_NAME) os:String = BravaLorApi.OS,
        @Header(HEADER_AUTHORIZATION) token:String,
        @Path("episode_id") pageSlug: String = "",
    ) : Response<JsonObject>

    /**
     * Retrofit appends the queries after the fixed per_page=1, so categoryId = 5 with before = "x"
     * gives categories/5/episodes?per_page=1&before=x. Retrofit rejects a null path value, so
     * categoryId must not be null.
     */
    @GET("categories/{category_id}/episodes?per_page=1")
    suspend fun getNextAndPreviousEpisode(
        @Header(HEADER_TOKEN_NAME) os : String = OS,
        @Header(HEADER_AUTHORIZATION) token: String,
        @Path("category_id") categoryId: Int? = 0,
        @Query("before") before: String? = null,
        @Query("after") after: String? = null
    ) : Response<EpisodesResponse>

    /**
     * Returns the tag names that bonusContents accepts in its tags query.
     */
    @GET("episodes/{episode_id}/bonus_contents/tags")
    suspend fun getEpisodeBonusContentTags(
        @Header(HEADER_TOKEN_NAME) os : String = OS,
        @Header(HEADER_AUTHORIZATION) token: String,
        @Path("episode_id") episodeId: String = "",
    ) : Response<EpisodeBonusContentTagsResponse>

    /**
     * A null bonusContentName is left out of the query.
     */
    @GET("episodes/{episode_id}/bonus_contents")
    suspend fun bonusContents(
        @Header(HEADER_TOKEN_NAME) os : String = OS,
        @Header(HEADER_AUTHORIZATION) token: String,
        @Path("episode_id") episodeId: String = "",
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 10,
        @Query("tags") bonusContentName: String? = null
    ) : Response<JsonObject>

    /**
     * Shares its path with likeEpisode; the HTTP verb alone decides between removing and adding
     * the like.
     */
    @DELETE("episodes/{episode_id}/likes")
    suspend fun disLikeEpisode(
        @Header(HEADER_TOKEN_NAME) os : String = OS,
        @Header(HEADER_AUTHORIZATION) token: String,
        @Path("episode_id") episodeId: String = ""
    ) : Response<JsonObject>

    @POST("episodes/{episode_id}/likes")
    suspend fun likeEpisode(
        @Header(HEADER_TOKEN_NAME) os : String = OS,
        @Header(HEADER_AUTHORIZATION) token: String,
        @Path("episode_id") episodeId: String = ""
    ) : Response<JsonObject>

    /**
     * Shares its path with markAsPlayedEpisode; DELETE clears the played mark and POST sets it.
     */
    @DELETE("episodes/{episode_id}/plays")
    suspend fun markAsUnPlayedEpisode(
        @Header(HEADER_TOKEN_NAME) os : String = OS,
        @Header(HEADER_AUTHORIZATION) token: String,
        @Path("episode_id") episodeId: String = ""
    ) : Response<JsonObject>

    @POST("episodes/{episode_id}/plays")
    suspend fun markAsPlayedEpisode(
        @Header(HEADER_TOKEN_NAME) os : String = OS,
        @Header(HEADER_AUTHORIZATION) token: String,
        @Path("episode_id") episodeId: String = ""
    ) : Response<JsonObject>

    /**
     * Returns the same Data<UserProfile> shape as loginUser, so both logins can be handled alike.
     */
    @POST("provider/sessions")
    suspend fun loginUserWithProvider(
        @Body loginWithProviderRequest: LoginWithProviderRequest,
        @Header(HEADER_TOKEN_NAME) oS: String = OS
    ): Response<Data<UserProfile>>

    /**
     * The current-user reply stays an untyped JsonObject for the caller to parse.
     */
    @GET("whoami")
    suspend fun fetchCurrentUser(
        @Header(HEADER_TOKEN_NAME) os: String = OS,
        @Header(HEADER_AUTHORIZATION) authToken: String
    ): Response<JsonObject>

    /**
     * The string filters have no defaults; like featured, a null one is left out of the query.
     */
    @GET("episodes")
    suspend fun getEpisodes(
        @Header(HEADER_TOKEN_NAME) os: String = OS,
        @Header(HEADER_AUTHORIZATION) token: String,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 10,
        @Query("category") category: String?,
        @Query("season") season: String?,
        @Query("media_type") mediaType: String?,
        @Query("featured") featured: Boolean? = null,
        @Query("q") query: String?,
        @Query("sort_direction") sortDirection: String?,
        @Query("sort_by") sortBy: String?,
    ): Response<EpisodesResponse>

    @GET("episodes/{episode_id}/media")
    suspend fun getEpisodeMedia(
        @Header(HEADER_TOKEN_NAME) os: String = OS,
        @Header(HEADER_AUTHORIZATION) token: String,
        @Path("episode_id") episodeId: String = "",
    ): Response<JsonObject>

    /**
     * The only non-suspending call; the returned Call does nothing until the caller executes or
     * enqueues it.
     */
    @GET("episodes/{episode_id}")
    fun refreshMediaUrl(
        @Header(HEADER_TOKEN_NAME) os: String = OS,
        @Header(HEADER_AUTHORIZATION) token: String,
        @Path("episode_id") episodeId: String = "",
    ): Call<JsonObject>

    /**
     * The body is placed last, after the defaulted parameters, so callers pass it by name.
     */
    @POST("episodes/{episode_id}/playbacks")
    suspend fun savePlayBackEpisode(
        @Header(HEADER_TOKEN_NAME) os: String = OS,
        @Header(HEADER_AUTHORIZATION) token: String,
        @Path("episode_id") episodeId: String = "",
        @Body request: SavePlayBackRequest
    ): Response<JsonObject>

    companion object {
        // Used as the name of the header that carries OS; RefreshTokenApi repeats this literal.
        const val HEADER_TOKEN_NAME = "Jwtaud"
        // Default value for the Jwtaud header on every call.
        const val OS = "android"
        const val HEADER_AUTHORIZATION = "Authorization"
    }
}
