package com.bravalor.network.api.profile

import com.bravalor.network.entities.Data
import com.bravalor.network.entities.PreSignUrlResponse

import java.util.HashMap

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * # Interface API для взаимодействия с данными пользователя.
 *
 * @property getPreSignUrl Получение ссылки для отправки аватарки POST 'attachment_presigned_urls'.
 * @property uploadAvatarAws Отправка файла на ссылку AWS URL POST.
 * @property preSignedUrl Прямая ссылка на Aws.
 * @property body Тело запроса.
 *
 * */
interface ProfileApi {

    /**
     * The body nests string maps under string keys.
     */
    @POST("attachment_presigned_urls")
    suspend fun getPreSignUrl(
        @Header("Jwtaud") operatingSystem: String = "android",
        @Header("Authorization") token: String,
        @Body body: HashMap<String, HashMap<String, String>>
    ): Response<Data<PreSignUrlResponse>>

    /**
     * This call sends no Jwtaud or Authorization header, and the absolute url replaces the base
     * URL. Response<Unit> discards any body.
     */
    @POST
    suspend fun uploadAvatarAws(
        @Url preSignedUrl: String,
        @Body body: RequestBody
    ): Response<Unit>
}
