/*
 * Saves the home watch ordering preferences locally as two separate suspending writes, order-by
 * first and sort-by second.
 */
package com.bravalor.domain.userpreferences

import com.bravalor.data.datasource.authentication.local.LocalDataSource
import javax.inject.Inject

class SaveHomeWatchOrderPreferencesUseCase @Inject constructor(private val localDataSource: LocalDataSource) {

    suspend operator fun invoke(orderBy: String, sortBy: String) {
        // If this first write throws, the sort-by write below never runs, so the two values can
        // end up out of step.
        localDataSource.saveUserPreferenceWatchOrderBy(orderBy)
        localDataSource.saveUserPreferenceWatchSortBy(sortBy)
    }
}
