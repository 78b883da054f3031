/*
 * Records locally whether the cast button has been seen, passing the flag to the local data source
 * unchanged.
 */
package com.bravalor.domain.userpreferences

import com.bravalor.data.datasource.authentication.local.LocalDataSource
import javax.inject.Inject

class SaveCastButtonSeenUseCase @Inject constructor(private val localDataSource: LocalDataSource) {

    suspend operator fun invoke(seen: Boolean) {
        localDataSource.saveCastButtonSeen(seen)
    }
}
