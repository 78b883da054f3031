package com.bravalor.network.api.episodes

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * # Интерфейс для скачивания видеоматериалов.
 *
 * @property getRawEpisodeFile Получение медиа файла для скачивания 'GET'.
 * */
interface DownloadEpisodesApi {

    @Streaming
    @GET
    suspend fun getRawEpisodeFile(
        @Url url: String
    ): ResponseBody
}
