package com.bravalor.domain.userpreferences

import com.bravalor.data.datasource.authentication.local.LocalDataSource

import javax.inject.Inject

/**
 * Returns the stored listen order by value as is, with no mapping or default.
 */
class GetHomeListenOrderByPreferenceUseCase @Inject constructor(
    private val localDataSource: LocalDataSource
) {
    //region public methods
    /**
     * function to retrieve home listen order by.
     */
    operator fun invoke() =
        localDataSource.retrievePreferencesListenOrderBy
    //endregion
}
