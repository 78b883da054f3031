/*
 * Downloads an HLS master playlist for an episode and lists the stream variants it declares. The
 * body is read fully as text and split into lines. Each stream-info line is paired with the line
 * after it, which is taken as that variant's URL. Any exception while reading or parsing becomes
 * an Error rather than propagating.
 */
package com.bravalor.domain.episodes

import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.episodes.EpisodesRepository
import com.bravalor.models.HlsResolution
import javax.inject.Inject

class GetSupportedVideoResolutionsUseCase @Inject constructor(
    private val repository: EpisodesRepository,
) {
    suspend operator fun invoke(episodeUrl: String): OperationResult<List<HlsResolution>> {
        val videoRes = mutableListOf<HlsResolution>()
        try {
            when (val result = repository.getRawHlsVideoFile(episodeUrl)) {
                is OperationResult.Success -> {
                    // A success with a null body skips parsing and returns an empty list.
                    result.data?.byteStream()?.use { inputStream ->

                        // get the content of m3u8 file
                        val reader = inputStream.bufferedReader()
                        val response: String = reader.use { it.readText() }
                        val snippet: List<String> = response.split("\n")

                        snippet.forEachIndexed { index, item ->
                            if (item.contains("XT-X-STREAM-INF")) {
                                // For "BANDWIDTH=800000,RESOLUTION=1280x720", the comma split
                                // finds "RESOLUTION=1280x720" and the "=" split keeps "1280x720";
                                // without that attribute the resolution is an empty string.
                                val resolution =
                                    item.split(",").firstOrNull { it.contains("RESOLUTION") }
                                        ?.split("=")
                                        ?.lastOrNull() ?: ""
                                // If the tag is the last line, this index is out of range, and the
                                // catch below turns the whole call into an Error.
                                val url = snippet[index + 1]
                                videoRes.add(HlsResolution(resolution, url))
                            }
                        }
                    }
                    return OperationResult.Success(videoRes)
                }

                else -> {
                    return result as OperationResult.Error
                }
            }
        } catch (ex: Exception) {
            return OperationResult.Error(ex)
        }
    }
}
