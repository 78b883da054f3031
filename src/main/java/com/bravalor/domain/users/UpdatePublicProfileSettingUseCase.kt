/*
 * Changes on the server whether the user's profile is public and, on success, copies the returned
 * publicProfile value into the locally cached user.
 */
package com.bravalor.domain.users

import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.authentication.local.LocalDataSource
import com.bravalor.data.repository.users.UsersRepository
import com.bravalor.network.entities.Data
import com.bravalor.network.entities.UserProfile
import javax.inject.Inject

class UpdatePublicProfileSettingUseCase @Inject constructor(
    private val usersRepository: UsersRepository,
    private val localDataSource: LocalDataSource
) {
    suspend operator fun invoke(isPublic: Boolean): OperationResult<Data<UserProfile>>? {
        val result = usersRepository.changePublicProfile(isPublic)
        // Only a Success updates the cache, and if no user is cached the let block is skipped so
        // nothing is saved.
        if (result is OperationResult.Success) {
            // Keep the locally cached profile in sync with the server's value
            localDataSource.retrieveUser()?.let { previousProfile ->
                val udpatedProfile =
                    previousProfile.copy(publicProfile = result.data?.data?.publicProfile)
                // The copy replaces only publicProfile, so if the response data or its inner data
                // is null, null is stored there.
                localDataSource.saveUser(udpatedProfile)
            }
        }
        // Error and null results are returned untouched and leave the cache as it was.
        return result
    }
}
