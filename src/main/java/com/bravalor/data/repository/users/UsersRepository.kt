/*
 * Declares the user-profile operations. They cover fetching a profile, paging through a user's
 * comments and liked episodes, changing avatar, name, email, visibility and notification settings,
 * and reporting a profile. All of them except uploadAvatarAws return a nullable OperationResult,
 * so callers must handle null as well as the result's own cases. uploadAvatarAws takes the
 * PreSignUrlResponse that getPreSignedUrl returns, so getPreSignedUrl has to succeed before an
 * avatar file can be uploaded.
 */
package com.bravalor.data.repository.users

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

interface UsersRepository {
    suspend fun getUsers(username: String): OperationResult<UserProfile>?
    suspend fun getUserComments(userUrl: String, page: Int): OperationResult<CommentEntityResponse>?
    suspend fun getUserLikedEpisodes(userUrl: String, page: Int): OperationResult<EpisodesResponse>?
    suspend fun getPreSignedUrl(attachmentKey: String): OperationResult<PreSignUrlResponse>?
    suspend fun changeAvatar(avatar: String): OperationResult<UserProfile>?
    suspend fun uploadAvatarAws(
        preSignUrlResponse: PreSignUrlResponse,
        avatar: File,
        fileName: String
    ): OperationResult<Boolean>

    /**
     * Name and email changes both take a UserBody. The name change returns a parsed profile, while
     * the email change returns a raw ResponseBody.
     */
    suspend fun changeName(changeNameBody: UserBody): OperationResult<Data<UserProfile>>?
    suspend fun changeEmail(changeEmailBody: UserBody): OperationResult<ResponseBody>?
    suspend fun changePublicProfile(isPublic: Boolean): OperationResult<Data<UserProfile>>?
    suspend fun changeNotificationSettings(settings: HashMap<String, Boolean>): OperationResult<Data<UserProfile>>?
    suspend fun profileReport(
        userId: String,
        reason: String,
        description: String
    ): OperationResult<Boolean>?
}
