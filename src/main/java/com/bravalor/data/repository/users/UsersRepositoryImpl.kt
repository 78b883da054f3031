/*
 * Repository for the signed-in user's profile that hands each request to the remote users data
 * source, adding the auth token read from the local data source. Each method except the avatar
 * upload returns null, with no remote call, when no token is stored, so callers should treat null
 * as "no session", apart from a failed OperationResult. uploadAvatarAws takes the
 * PreSignUrlResponse that getPreSignedUrl returns.
 */
package com.bravalor.data.repository.users

import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.authentication.local.LocalDataSource
import com.bravalor.data.datasource.users.remote.UsersRemoteDataSource
import com.bravalor.network.entities.Data
import com.bravalor.network.entities.EpisodesResponse
import com.bravalor.network.entities.PreSignUrlResponse
import com.bravalor.network.entities.UserBody
import com.bravalor.network.entities.UserProfile
import com.bravalor.network.entities.comments.CommentEntityResponse
import java.io.File
import java.util.HashMap
import javax.inject.Inject
import okhttp3.ResponseBody

class UsersRepositoryImpl @Inject constructor(
    private val dataSource: UsersRemoteDataSource,
    private val localDataSource: LocalDataSource
) : UsersRepository {


    override suspend fun getUsers(username: String): OperationResult<UserProfile>? {
        // The token is read fresh on every call rather than cached, so a sign-in or sign-out takes
        // effect on the next request.
        val token = localDataSource.getAuthToken()
        // A null token skips the let block, which makes the whole method return null.
        return token?.let {
            dataSource.getUser(username, it)
        }
    }

    override suspend fun profileReport(
        userId: String,
        reason: String,
        description: String
    ): OperationResult<Boolean>? {
        val token = localDataSource.getAuthToken()
        return token?.let {
            // Here the token is passed last, after the three report arguments.
            dataSource.profileReport(userId,reason, description, it)
        }
    }

    override suspend fun getPreSignedUrl(attachmentKey: String): OperationResult<PreSignUrlResponse>? {
        val token = localDataSource.getAuthToken()
        return token?.let {
            dataSource.getPreSignedUrl(attachmentKey,it)
        }
    }

    override suspend fun uploadAvatarAws(
        preSignUrlResponse: PreSignUrlResponse,
        avatar: File,
        fileName: String
    ): OperationResult<Boolean> {
        // This method reads no token: the upload uses only the presigned response, the file and
        // the name, and its result is never null.
        return dataSource.uploadAvatarAws(preSignUrlResponse,avatar,fileName)
    }

    override suspend fun changeAvatar(avatar: String): OperationResult<UserProfile>? {
        val token = localDataSource.getAuthToken()
        return token?.let {
            dataSource.changeAvatar(avatar, it)
        }
    }

    override suspend fun changeEmail(changeEmailBody: UserBody): OperationResult<ResponseBody>? {
        val token = localDataSource.getAuthToken()
        return token?.let {
            dataSource.changeEmail(changeEmailBody,it)
        }
    }

    override suspend fun changeName(changeNameBody: UserBody): OperationResult<Data<UserProfile>>? {
        val token = localDataSource.getAuthToken()
        return token?.let {
            dataSource.changeName(changeNameBody,it)
        }
    }

    override suspend fun changeNotificationSettings(settings: HashMap<String, Boolean>): OperationResult<Data<UserProfile>>? {
        val token = localDataSource.getAuthToken()
        return token?.let {
            // The settings map is passed along unchanged, so its keys must already match what the
            // data source expects.
            dataSource.changeNotificationSettings(settings,it)
        }
    }

    override suspend fun changePublicProfile(isPublic: Boolean): OperationResult<Data<UserProfile>>? {
        val token = localDataSource.getAuthToken()
        return token?.let {
            dataSource.changePublicProfile(isPublic,it)
        }
    }

    override suspend fun getUserComments(userUrl: String, page: Int):OperationResult<CommentEntityResponse>? {
        val token = localDataSource.getAuthToken()
        return token?.let {
            // Unlike most calls here, the token goes second and the page number last.
            dataSource.getUserComments(userUrl,it,page)
        }
    }
    override suspend fun getUserLikedEpisodes(userUrl: String, page: Int): OperationResult<EpisodesResponse>? {
        val token = localDataSource.getAuthToken()
        // Uses the same argument order as getUserComments: URL, token, page.
        return token?.let {
            dataSource.getUserLikedEpisodes(userUrl,it,page)
        }
    }

}
