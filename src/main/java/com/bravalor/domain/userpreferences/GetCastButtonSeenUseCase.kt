package com.bravalor.domain.userpreferences

import com.bravalor.data.datasource.authentication.local.LocalDataSource

import javax.inject.Inject

/**
 * Returns the local data source's cast button seen value as is, with no mapping or default.
 */
class GetCastButtonSeenUseCase @Inject constructor(
    private val localDataSource: LocalDataSource,
) {
    //region public methods
    /**
     * function to retrieve cast button seen status from user preferences
     */
    operator fun invoke() = localDataSource.retrieveCastButtonSeen
    //endregion
}
