/*
 * Reads the stored user once from local storage and returns null when none is saved.
 */
package com.bravalor.domain.authentication

import com.bravalor.data.datasource.authentication.local.LocalDataSource
import com.bravalor.network.entities.UserProfile
import javax.inject.Inject

class RetrieveLoggedUserUseCase @Inject constructor(private val localDataSource: LocalDataSource) {
    suspend operator fun invoke(): UserProfile? = localDataSource.retrieveUser()
}
