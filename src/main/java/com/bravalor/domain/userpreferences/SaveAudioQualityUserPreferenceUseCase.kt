/*
 * Saves the chosen audio quality locally, storing only the quality type's qualityName string
 * rather than the PodcastQualityType value itself.
 */
package com.bravalor.domain.userpreferences

import com.bravalor.data.datasource.authentication.local.LocalDataSource
import com.bravalor.models.PodcastQualityType
import javax.inject.Inject

class SaveAudioQualityUserPreferenceUseCase @Inject constructor(private val localDataSource: LocalDataSource) {
    suspend operator fun invoke(quality: PodcastQualityType) {
        localDataSource.savePreferencesAudioQuality(quality.qualityName)
    }
}
