/*
 * Creates a new UserCommentsPagingSource for the given userUrl on each call. Every source shares
 * the one injected UsersRepository.
 */
package com.bravalor.domain.users.comments

import com.bravalor.data.repository.users.UsersRepository
import javax.inject.Inject

class UserCommentsPagingSourceFactory @Inject constructor(
    private val usersRepository: UsersRepository
) {

    fun getUserCommentsPagingSource(userUrl: String): UserCommentsPagingSource {
        return UserCommentsPagingSource(
            userUrl = userUrl,
            usersRepository = usersRepository
        )
    }

}
