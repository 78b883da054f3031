package com.bravalor.domain.userpreferences

import com.bravalor.data.datasource.authentication.local.LocalDataSource

import javax.inject.Inject

/**
 * Returns the stored listen sort by value as is, with no mapping or default.
 */
class GetHomeListenSortByPreferenceUseCase @Inject constructor(
    private val localDataSource: LocalDataSource
) {
    //region public methods
    /**
     * function to retrieve home listen sort by.
     */
    operator fun invoke() =
        localDataSource.retrievePreferencesListenSortBy
    //endregion
}
