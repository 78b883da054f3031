/*
 * Exposes the locally stored current user as a Flow that emits null when none is stored.
 */
package com.bravalor.domain.authentication

import com.bravalor.data.datasource.authentication.local.LocalDataSource
import com.bravalor.network.entities.UserProfile
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class RetrieveLoggedUserFlowUseCase @Inject constructor(private val localDataSource: LocalDataSource) {
    operator fun invoke(): Flow<UserProfile?> = localDataSource.currentUserFlow
}
