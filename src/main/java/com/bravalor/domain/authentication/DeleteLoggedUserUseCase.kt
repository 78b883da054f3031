package com.bravalor.domain.authentication

import com.bravalor.data.datasource.authentication.local.LocalDataSource
import javax.inject.Inject

/**
 * Use case for clearing the locally stored user profile.
 *
 * This use case removes the persisted user data from the local data source.
 *
 */
class DeleteLoggedUserUseCase @Inject constructor(
    private val localDataSource: LocalDataSource
) {

    /**
     * Clears only the local profile. It makes no repository call and leaves the app state
     * untouched.
     */
    suspend operator fun invoke() {
        localDataSource.deleteUser()

    }

}
