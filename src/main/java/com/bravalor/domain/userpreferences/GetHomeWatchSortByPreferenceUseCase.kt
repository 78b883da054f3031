/*
 * Exposes the stored home watch sort-by preference as a Flow of nullable strings, taken straight
 * from the local data source.
 */
package com.bravalor.domain.userpreferences

import com.bravalor.data.datasource.authentication.local.LocalDataSource
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetHomeWatchSortByPreferenceUseCase @Inject constructor(private val localDataSource: LocalDataSource) {
    operator fun invoke(): Flow<String?> {
        return localDataSource.retrievePreferencesWatchSortBy
    }
}
