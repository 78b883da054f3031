/*
 * Exposes the stored comment sort preference from LocalDataSource as a nullable String Flow,
 * unchanged.
 */
package com.bravalor.domain.episodes.comments

import com.bravalor.data.datasource.authentication.local.LocalDataSource
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetCommentsSortByPreferenceUseCase @Inject constructor(
    localDataSource: LocalDataSource
) {
    val retrievePreferenceSortBy: Flow<String?> = localDataSource.retrievePreferenceSortBy
}
