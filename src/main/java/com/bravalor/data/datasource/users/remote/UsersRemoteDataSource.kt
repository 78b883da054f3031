/*
 * Declares the remote user-profile operations. They cover fetching a profile and its liked
 * episodes and comments page by page, and changing email, name, avatar, notification settings and
 * profile visibility. They also cover reporting a profile. Every method except uploadAvatarAws
 * takes a token, and all return OperationResult. The avatar calls chain by type: getPreSignedUrl
 * yields the PreSignUrlResponse that uploadAvatarAws takes together with the file, and
 * changeAvatar takes the avatar as a string.
 */
package com.bravalor.data.datasource.users.remote

import com.bravalor.data.base.OperationResult
import com.bravalor.network.entities.Data
import com.bravalor.network.entities.EpisodesResponse
import com.bravalor.network.entities.PreSignUrlResponse
import com.bravalor.network.entities.UserBody
import com.bravalor.network.entities.UserProfile
import com.bravalor.network.entities.comments.CommentEntityResponse
import java.io.File
import java.util.HashMap
import okhttp3.ResponseBody

interface UsersRemoteDataSource {
    /**
     * Takes no token, only the pre-signed response from getPreSignedUrl, the file and its name.
     */
    suspend fun uploadAvatarAws(
        preSignUrlResponse: PreSignUrlResponse,
        avatar: File,
        fileName: String,
    ): OperationResult<Boolean>

    suspend fun getPreSignedUrl(
        attachmentKey: String,
        token: String,
    ): OperationResult<PreSignUrlResponse>

    suspend fun changeAvatar(
        avatar: String,
        token: String,
    ): OperationResult<UserProfile>

    suspend fun getUser(
        username: String,
        token: String,
    ): OperationResult<UserProfile>

    suspend fun getUserLikedEpisodes(
        userUrl: String,
        token: String,
        page: Int,
    ): OperationResult<EpisodesResponse>

    suspend fun getUserComments(
        userUrl: String,
        token: String,
        page: Int,
    ): OperationResult<CommentEntityResponse>

    suspend fun changeEmail(
        changeEmailBody: UserBody,
        token: String,
    ): OperationResult<ResponseBody>

    suspend fun changeName(
        changeNameBody: UserBody,
        token: String,
    ): OperationResult<Data<UserProfile>>

    /**
     * Settings are passed as a map of String keys to Boolean flags, and the result carries the
     * updated profile wrapped in Data.
     */
    suspend fun changeNotificationSettings(
        settings: HashMap<String, Boolean>,
        token: String,
    ): OperationResult<Data<UserProfile>>

    suspend fun changePublicProfile(
        value: Boolean,
        token: String,
    ): OperationResult<Data<UserProfile>>

    suspend fun profileReport(
        userId: String,
        reason: String,
        description: String,
        token: String,
    ): OperationResult<Boolean>
}
