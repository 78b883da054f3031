package com.bravalor.network.api.episodes

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * # Интерфейс для потоковой передачи видеоматериалов.
 *
 * @property getRawHlsVideoFile Получение медиа данных для потоковой передачи в плеер 'GET'.
 * */
interface VideoMediaApi {

    /**
     * The full url replaces the base URL, and the streamed body must be closed.
     */
    @Streaming
    @GET
    suspend fun getRawHlsVideoFile(
        @Url url: String
    ): ResponseBody
}
