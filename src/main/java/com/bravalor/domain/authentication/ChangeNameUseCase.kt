package com.bravalor.domain.authentication

import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.authentication.local.LocalDataSource
import com.bravalor.data.repository.users.UsersRepository
import com.bravalor.network.entities.Data
import com.bravalor.network.entities.UserBody
import com.bravalor.network.entities.UserProfile
import com.bravalor.utilities.noActiveSession
import javax.inject.Inject

/**
 * Use case for updating the name of the currently logged-in user.
 *
 * This use case abstracts the logic of updating the user's first, last, and username.
 * In addition to modifying the data via [UsersRepository], it also synchronizes the
 * updated user profile with the local persistence layer via [LocalDataSource] to ensure
 * the local state remains consistent.
 *
 * Dependencies:
 * - [UsersRepository]: Handles the repository-level update.
 * - [LocalDataSource]: Manages local storage of the user profile.
 */
class ChangeNameUseCase @Inject constructor(
    private val usersRepository: UsersRepository,
    private val localDataSource: LocalDataSource
) {


    suspend operator fun invoke(
        changeNameBody: UserBody
    ): OperationResult<Data<UserProfile>> {

        when (val result = usersRepository.changeName(changeNameBody)) {
            is OperationResult.Success -> {
                // The name change is mirrored locally only when a profile is already stored. With
                // none stored, nothing is saved, but success is still returned.
                localDataSource.retrieveUser()?.let { userProfile ->
                    val updatedProfile = userProfile.copy(
                        firstName = changeNameBody.user.firstName.orEmpty(),
                        lastName = changeNameBody.user.lastName.orEmpty(),
                        username = changeNameBody.user.username.orEmpty()
                    )
                    localDataSource.saveUser(updatedProfile)
                }
                // Returns the repository's data, not the locally updated profile.
                return OperationResult.Success(result.data)

            }

            is OperationResult.Error -> {
                return OperationResult.Error(result.exception)

            }

            else -> {
                return OperationResult.Error(noActiveSession())

            }
        }
    }

}
