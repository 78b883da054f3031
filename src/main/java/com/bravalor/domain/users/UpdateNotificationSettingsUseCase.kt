/*
 * Sends a map of notification setting flags to the users repository and returns its result as is,
 * including null, without touching any locally cached profile.
 */
package com.bravalor.domain.users

import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.users.UsersRepository
import com.bravalor.network.entities.Data
import com.bravalor.network.entities.UserProfile
import java.util.HashMap
import javax.inject.Inject

class UpdateNotificationSettingsUseCase @Inject constructor(private val usersRepository: UsersRepository) {
    suspend operator fun invoke(settings: HashMap<String, Boolean>): OperationResult<Data<UserProfile>>? {
        return usersRepository.changeNotificationSettings(settings)
    }
}
