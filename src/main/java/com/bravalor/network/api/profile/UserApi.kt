package com.bravalor.network.api.profile

import com.google.gson.JsonObject
import com.bravalor.network.entities.Data
import com.bravalor.network.entities.EpisodesResponse
import com.bravalor.network.entities.PurchaseHistoryResponse
import com.bravalor.network.entities.UserBody
import com.bravalor.network.entities.UserProfile
import com.bravalor.network.entities.comments.CommentEntityResponse

import java.util.HashMap

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * # Interface API для взаимодействия с пользователем.
 *
 * @property changeEmail Изменение текущей электронной почты пользователя 'PUT' 'users'.
 * @property changeName Изменение текущего имени пользователя 'PUT' 'users'.
 * @property changeAvatar Изменение аватарки пользователя 'PUT' 'users'.
 * @property changePublicProfile Изменение публичного профиля 'PUT' 'users'.
 * @property getUserSubscriptions Получение списка подписок пользователя 'GET' 'users/subscriptions'.
 * @property getUser Получение данных профиля в 'GET' 'users/{username}'.
 * @property getPurchaseHistory Получение истории покупок 'GET' 'users/purchases'.
 * @property getUserComments Получение всех комментариев конкретного пользователя 'GET' 'users/{user_url}/comments'.
 * @property getUserLikedEpisodes Получение всех понравившихся пользователью эпизодов 'GET' 'users/{user_url}/liked_episodes'.
 * @property profileReport Создание жалобы на пользователя 'POST' 'users/{user_id}/reports'.
 * @property request Жалоба на пользователя.
 * @property changeNotificationSettings Изменение настроек уведомлений 'PUT' 'users'.
 * */
interface UserApi {

    /**
     * changeName, changeAvatar, changePublicProfile, changeEmail and changeNotificationSettings
     * all PUT to users; only the body tells them apart. Here body comes first and token has no
     * default, so token must be passed by name.
     */
    @PUT("users")
    suspend fun changeName(
        @Body body: UserBody,
        @Header("Jwtaud") operatingSystem: String = "android",
        @Header("Authorization") token: String,
    ): Response<Data<UserProfile>>

    @PUT("users")
    suspend fun changeAvatar(
        @Header("Jwtaud") operatingSystem: String = "android",
        @Header("Authorization") token: String,
        @Body body: HashMap<String, String>,
    ): Response<Data<UserProfile>>

    @PUT("users")
    suspend fun changePublicProfile(
        @Header("Jwtaud") operatingSystem: String = "android",
        @Header("Authorization") token: String,
        @Body body: HashMap<String, Boolean>,
    ): Response<Data<UserProfile>>

    /**
     * Because this returns Response<ResponseBody>, the body is not parsed and must be closed after
     * reading.
     */
    @PUT("users")
    suspend fun changeEmail(
        @Body body: UserBody,
        @Header("Jwtaud") operatingSystem: String = "android",
        @Header("Authorization") token: String
    ): Response<ResponseBody>


    /**
     * username comes first here, and token has no default, so token must be passed by name.
     */
    @GET("users/{username}")
    suspend fun getUser(
        @Path("username") username: String = "",
        @Header("Jwtaud") operatingSystem: String = "android",
        @Header("Authorization") token: String
    ): Response<Data<UserProfile>>

    /**
     * Paging starts at page 1 with 10 items per page.
     */
    @GET("users/purchases")
    suspend fun getPurchaseHistory(
        @Header("Jwtaud") operatingSystem: String = "android",
        @Header("Authorization") token: String,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 10
    ): Response<PurchaseHistoryResponse>

    @GET("users/subscriptions")
    suspend fun getUserSubscriptions(
        @Header("Jwtaud") operatingSystem: String = "android",
        @Header("Authorization") token: String
    ): Response<JsonObject>

    /**
     * Only page is sent, so the page size is left to the server.
     */
    @GET("users/{user_url}/comments")
    suspend fun getUserComments(
        @Header("Jwtaud") operatingSystem: String = "android",
        @Header("Authorization") token: String,
        @Path("user_url") userUrl: String,
        @Query("page") page: Int = 1
    ): Response<CommentEntityResponse>

    @GET("users/{user_url}/liked_episodes")
    suspend fun getUserLikedEpisodes(
        @Header("Jwtaud") operatingSystem: String = "android",
        @Header("Authorization") token: String,
        @Path("user_url") userUrl: String,
        @Query("page") page: Int = 1
    ): Response<EpisodesResponse>

    /**
     * The report map is serialized as it is, so its keys become the request fields.
     */
    @POST("users/{user_id}/reports")
    suspend fun profileReport(
        @Header("Jwtaud") operatingSystem: String = "android",
        @Header("Authorization") token: String,
        @Path("user_id") userId: String = "",
        @Body request: HashMap<String, Any>
    ): Response<JsonObject>


    /**
     * Each map entry is sent as a key with a true or false value.
     */
    @PUT("users")
    suspend fun changeNotificationSettings(
        @Header("Jwtaud") operatingSystem: String = "android",
        @Header("Authorization") token: String,
        @Body request: HashMap<String, Boolean>
    ): Response<Data<UserProfile>>
}
