package com.bravalor.network.api.comments

import com.google.gson.JsonObject
import com.bravalor.network.entities.comments.Comment
import com.bravalor.network.entities.comments.CreateCommentRequest

import java.util.HashMap

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * # Interface API для взаимодействия с комментариями.
 *
 * @property getComment Получение конкретного комментария 'GET' 'comments/{comment_id}'.
 * @property deleteComment Удаление комментария 'DELETE' 'comments/{comment_id}'.
 * @property likeComment Установка 'лайка' на конкретный комментарий 'POST' 'comments/{comment_id}/likes'.
 * @property removeLikeComment Удаление 'лайка' у комментария 'DELETE' 'comments/{comment_id}/likes'.
 * @property disLikeComment Установка 'дизлайка' на конкретный комментарий 'POST' 'comments/{comment_id}/dislikes'.
 * @property removeDisLikeComment Удаление 'дизлайка' у комментария 'DELETE' 'comments/{comment_id}/dislikes'.
 * @property createComment Создание нового комментария к конкретному эпизоду 'POST' 'episodes/{episode_id}/comments'.
 * @property getEpisodeComments Получение списка всех комментариев к конкретному эпизоду 'GET' 'episodes/{episode_id}/comments'.
 * @property createReplyComment Создание ответа на конкретный комментарий 'POST' 'comments/{comment_id}/replies'.
 * @property getEpisodeReplyComments Получение списка всех ответов на конкретный комментарий 'GET' 'comments/{id}/replies'.
 * @property createBonusContentComment Создание нового комментария к конкретному бонусному контенту 'POST' 'bonus_contents/{bonus_content_id}/comments'.
 * @property getBonusContentComments Получение списка всех комментариев к конкретному бонусному контенту 'GET' 'bonus_contents/{bonus_content_id}/comments'.
 * @property commentReport Создание жалобы на комментарий 'POST' 'comments/{comment_id}/reports'.
 * @property request Жалоба на комментарий.
 * */
interface CommentsApi {

    /**
     * Every call here sends Jwtaud as "android" unless overridden. Because that defaulted header
     * comes before token, token must be passed by name. A null reply_id or comment_react_id is
     * left out of the query string.
     */
    @GET("comments/{comment_id}")
    suspend fun getComment(
        @Header("Jwtaud") operatingSystem: String = "android",
        @Header("Authorization") token: String,
        @Path("comment_id") commentId: String,
        @Query("reply_id") replyId: String?,
        @Query("comment_react_id") commentReactId: String?,
    ): Response<JsonObject>

    /**
     * A non-2xx status does not throw. Check isSuccessful, because body() is null in that case.
     */
    @DELETE("comments/{comment_id}")
    suspend fun deleteComment(
        @Header("Jwtaud") operatingSystem: String = "android",
        @Header("Authorization") token: String,
        @Path("comment_id") commentId: String = ""
    ): Response<JsonObject>

    /**
     * commentId fills a single path segment and is URL-encoded, so a slash in it becomes %2F
     * instead of starting a new segment.
     */
    @POST("comments/{comment_id}/likes")
    suspend fun likeComment(
        @Header("Jwtaud") operatingSystem: String = "android",
        @Header("Authorization") token: String,
        @Path("comment_id") commentId: String = ""
    ): Response<JsonObject>

    @DELETE("comments/{comment_id}/likes")
    suspend fun removeLikeComment(
        @Header("Jwtaud") operatingSystem: String = "android",
        @Header("Authorization") token: String,
        @Path("comment_id") commentId: String = ""
    ): Response<JsonObject>

    @POST("comments/{comment_id}/dislikes")
    suspend fun disLikeComment(
        @Header("Jwtaud") operatingSystem: String = "android",
        @Header("Authorization") token: String,
        @Path("comment_id") commentId: String = ""
    ): Response<JsonObject>

    @DELETE("comments/{comment_id}/dislikes")
    suspend fun removeDisLikeComment(
        @Header("Jwtaud") operatingSystem: String = "android",
        @Header("Authorization") token: String,
        @Path("comment_id") commentId: String = ""
    ): Response<JsonObject>

    @POST("episodes/{episode_id}/comments")
    suspend fun createComment(
        @Header("Jwtaud") operatingSystem: String = "android",
        @Header("Authorization") token: String,
        @Path("episode_id") parentId: String = "",
        @Body comment: Comment
    ): Response<JsonObject>

    /**
     * sortBy defaults to an empty string, which is still sent as "sort_by=" because Retrofit
     * leaves out only null query values. Paging starts at page 1 with 10 items.
     */
    @GET("episodes/{episode_id}/comments")
    suspend fun getEpisodeComments(
        @Header("Jwtaud") operatingSystem: String = "android",
        @Header("Authorization") token: String,
        @Path("episode_id") episodeId: String = "",
        @Query("page") page: Int = 1,
        @Query("sort_by") sortBy: String = "",
        @Query("per_page") perPage: Int = 10
    ): Response<JsonObject>

    /**
     * Replies take a CreateCommentRequest body, while top-level episode comments take Comment.
     * Both are serialized by the configured converter.
     */
    @POST("comments/{comment_id}/replies")
    suspend fun createReplyComment(
        @Header("Jwtaud") operatingSystem: String = "android",
        @Header("Authorization") token: String,
        @Path("comment_id") parentId: String = "",
        @Body body: CreateCommentRequest
    ): Response<JsonObject>

    @GET("comments/{id}/replies")
    suspend fun getEpisodeReplyComments(
        @Header("Jwtaud") operatingSystem: String = "android",
        @Header("Authorization") token: String,
        @Path("id") commentId: String = "",
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 5,
    ): Response<JsonObject>

    /**
     * The map is serialized as it is, so its keys become the request fields.
     */
    @POST("bonus_contents/{bonus_content_id}/comments")
    suspend fun createBonusContentComment(
        @Header("Jwtaud") operatingSystem: String = "android",
        @Header("Authorization") token: String,
        @Path("bonus_content_id") bonusContentId: String = "",
        @Body body: HashMap<String, Any>
    ): Response<JsonObject>

    @GET("bonus_contents/{bonus_content_id}/comments")
    suspend fun getBonusContentComments(
        @Header("Jwtaud") operatingSystem: String = "android",
        @Header("Authorization") token: String,
        @Path("bonus_content_id") bonusContentId: String = "",
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 10
    ): Response<JsonObject>

    @POST("comments/{comment_id}/reports")
    suspend fun commentReport(
        @Header("Jwtaud") operatingSystem: String = "android",
        @Header("Authorization") token: String,
        @Path("comment_id") commentId: String = "",
        @Body request: HashMap<String, Any>
    ): Response<JsonObject>
}
