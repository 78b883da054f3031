package com.bravalor.domain.userpreferences

import com.bravalor.data.datasource.authentication.local.LocalDataSource
import com.bravalor.models.PodcastQualityType

import javax.inject.Inject

import kotlinx.coroutines.flow.map

class GetAudioQualityUserPreferenceUseCase @Inject constructor(
    private val localDataSource: LocalDataSource,
) {
    //region public methods

    /**
     * function to retrieve user preferences audio quality.
     */
    val retrievePreferencesAudioQuality = localDataSource.retrievePreferencesAudioQuality.map {
        // The stored value is matched against each quality name, so an unset or unknown value
        // falls back to the user's default.
        when {
            it == PodcastQualityType.HQ.qualityName -> PodcastQualityType.HQ
            it == PodcastQualityType.SQ.qualityName -> PodcastQualityType.SQ
            else -> null
        } ?: checkUserDefaultQuality()
    }

    //endregion

    //region private methods

    /**
     * private function to check has premium it will return HQ preferences else SQ preferences.
     */
    private suspend fun checkUserDefaultQuality() = localDataSource.retrieveUser()?.let {
        // Premium access defaults to HQ, and SQ is used otherwise, including when no user is
        // stored.
        if (it.hasPremiumAccess()) PodcastQualityType.HQ else PodcastQualityType.SQ
    } ?: PodcastQualityType.SQ
    //endregion
}
