package com.bravalor.domain.episodes.comments

import com.bravalor.data.datasource.authentication.local.LocalDataSource
import javax.inject.Inject

class SaveCommentsSortByPreferenceUseCase @Inject constructor(
    private val localDataSource: LocalDataSource
) {
    /**
     * The slug is passed through to the data source unchanged.
     */
    suspend operator fun invoke(sortBySlug: String) {
        localDataSource.saveUserPreferenceCommentsSortBy(sortBySlug)
    }
}
