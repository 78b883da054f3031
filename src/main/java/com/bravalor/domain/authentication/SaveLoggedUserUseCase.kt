/*
 * Writes the given user profile to local storage through the local data source.
 */
package com.bravalor.domain.authentication

import com.bravalor.data.datasource.authentication.local.LocalDataSource
import com.bravalor.network.entities.UserProfile
import javax.inject.Inject

class SaveLoggedUserUseCase @Inject constructor(private val localDataSource: LocalDataSource) {
    suspend operator fun invoke(user: UserProfile) {
        localDataSource.saveUser(user)
    }
}
