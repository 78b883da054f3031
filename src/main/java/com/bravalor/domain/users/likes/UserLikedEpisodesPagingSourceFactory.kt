/*
 * Holds one injected UsersRepository and builds a new UserLikedEpisodesPagingSource for the given
 * user URL on each call.
 */
package com.bravalor.domain.users.likes

import com.bravalor.data.repository.users.UsersRepository
import javax.inject.Inject

class UserLikedEpisodesPagingSourceFactory @Inject constructor(
    private val usersRepository: UsersRepository
) {
    fun getUserLikedEpisodesPagingSource(userUrl: String) = UserLikedEpisodesPagingSource(userUrl, usersRepository)
}
