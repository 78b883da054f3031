/*
 * Wraps the user and profile REST calls in suspend functions that return an OperationResult
 * instead of throwing. Each method builds its request body (a nested map, a one-key map or a
 * multipart form) and sends it through UserApi or ProfileApi. A response that is successful and
 * has a non-null body becomes Success, and any other response becomes Error. Exceptions thrown
 * during the call, such as network failures, are caught and wrapped as Error. uploadAvatarAws
 * takes the PreSignUrlResponse that getPreSignedUrl produces, so the presign call has to come
 * before the upload.
 */
package com.bravalor.data.datasource.users.remote

import com.bravalor.data.base.OperationResult
import com.bravalor.network.api.profile.ProfileApi
import com.bravalor.network.api.profile.UserApi
import com.bravalor.network.entities.Data
import com.bravalor.network.entities.EpisodesResponse
import com.bravalor.network.entities.PreSignUrlResponse
import com.bravalor.network.entities.UserBody
import com.bravalor.network.entities.UserProfile
import com.bravalor.network.entities.comments.CommentEntityResponse
import com.bravalor.network.exceptions.exceptionError
import com.bravalor.network.exceptions.handleResponseWithAuthException
import java.io.File
import javax.inject.Inject
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody

class UsersRemoteDataSourceImpl @Inject constructor(
    private val userApi: UserApi,
    private val profileApi: ProfileApi
) : UsersRemoteDataSource {

    /**
     * Unlike the other methods, a failed response here is turned into an error from its status
     * code through exceptionError, not through handleResponseWithAuthException.
     */
    override suspend fun getUser(
        username: String,
        token: String
    ): OperationResult<UserProfile> {
        return try {
            val response = userApi.getUser(username, token = token)
            if (response.isSuccessful && response.body() != null) {
                // Returns only the data field of the body, not the envelope around it.
                OperationResult.Success(response.body()!!.data)
            } else {
                OperationResult.Error(response.code().exceptionError(""))
            }
        } catch (error: Exception) {
            OperationResult.Error(error)
        }
    }

    /**
     * Reports a profile by sending the reason and description nested under a "report" key. The
     * reason is lowercased first, so "Spam" is sent as "spam".
     */
    override suspend fun profileReport(
        userId: String,
        reason: String,
        description: String,
        token: String
    ): OperationResult<Boolean> {
        return try {
            val body = hashMapOf<String, Any>(
                "report" to hashMapOf(
                    "reason" to reason.lowercase(),
                    "description" to description
                )
            )
            val response = userApi.profileReport(token = token, userId = userId, request = body)
            if (response.isSuccessful && response.body() != null) {
                // The body is only checked for null, and its content is ignored. This method never
                // returns Success(false), because every failure comes back as Error.
                OperationResult.Success(true)
            } else {
                OperationResult.Error(response.handleResponseWithAuthException())
            }
        } catch (error: Exception) {
            OperationResult.Error(error)
        }
    }

    /**
     * Asks for presigned upload fields for the given attachment key. The attachment type is fixed
     * to "avatars", so this method serves only avatar uploads.
     */
    override suspend fun getPreSignedUrl(
        attachmentKey: String,
        token: String
    ): OperationResult<PreSignUrlResponse> {
        return try {
            val body = hashMapOf(
                "attachment_presigned_url" to hashMapOf(
                    "attachment_key" to attachmentKey,
                    "attachment_type" to "avatars"
                )
            )
            val response = profileApi.getPreSignUrl(token = token, body = body)
            if (response.isSuccessful && response.body() != null) {
                OperationResult.Success(response.body()!!.data)
            } else {
                OperationResult.Error(response.handleResponseWithAuthException())
            }
        } catch (error: Exception) {
            OperationResult.Error(error)
        }
    }

    /**
     * Posts the avatar file straight to the presigned URL, with no auth token, using the signed
     * fields from getPreSignedUrl.
     */
    override suspend fun uploadAvatarAws(
        preSignUrlResponse: PreSignUrlResponse,
        avatar: File,
        fileName: String
    ): OperationResult<Boolean> {
        return try {
            // Form fields of the presigned POST upload, followed by the file itself
            val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("key", preSignUrlResponse.attachmentKey)
                .addFormDataPart(
                    "success_action_status",
                    preSignUrlResponse.successActionStatus
                )
                .addFormDataPart("policy", preSignUrlResponse.policy)
                .addFormDataPart("x-amz-algorithm", preSignUrlResponse.xAmzAlgorithm)
                .addFormDataPart("x-amz-credential", preSignUrlResponse.xAmzCredential)
                .addFormDataPart("x-amz-date", preSignUrlResponse.xAmzDate)
                .addFormDataPart("x-amz-signature", preSignUrlResponse.xAmzSignature)
                .addFormDataPart("file", fileName, avatar.asRequestBody()).build()
            val response =
                profileApi.uploadAvatarAws(
                    preSignedUrl = preSignUrlResponse.attachmentUrl,
                    body = requestBody
                )
            // The result reflects only the HTTP status, and the response body is never read. For
            // example, a 403 gives Success(false), not Error, so callers must check the boolean as
            // well as the result type.
            OperationResult.Success(response.isSuccessful)
        } catch (error: Exception) {
            OperationResult.Error(error)
        }
    }

    /**
     * Sends the avatar value as {"avatar": avatar}, for example a key produced by the presigned
     * upload. Like getUser, it returns the unwrapped UserProfile.
     */
    override suspend fun changeAvatar(avatar: String, token: String): OperationResult<UserProfile> {
        return try {
            val avatarMap = hashMapOf("avatar" to avatar)
            val response = userApi.changeAvatar(token = token, body = avatarMap)
            if (response.isSuccessful && response.body() != null) {
                OperationResult.Success(response.body()!!.data)
            } else {
                OperationResult.Error(response.handleResponseWithAuthException())
            }
        } catch (error: Exception) {
            OperationResult.Error(error)
        }
    }

    /**
     * Returns the raw OkHttp ResponseBody, so the caller owns it and must read or close it to
     * release the connection.
     */
    override suspend fun changeEmail(
        changeEmailBody: UserBody,
        token: String
    ): OperationResult<ResponseBody> {
        return try {
            val response = userApi.changeEmail(token = token, body = changeEmailBody)
            if (response.isSuccessful && response.body() != null) {
                OperationResult.Success(response.body()!!)
            } else {
                OperationResult.Error(response.handleResponseWithAuthException())
            }
        } catch (error: Exception) {
            OperationResult.Error(error)
        }
    }

    /**
     * Returns the whole Data envelope rather than only the profile inside it, unlike getUser and
     * changeAvatar.
     */
    override suspend fun changeName(
        changeNameBody: UserBody,
        token: String
    ): OperationResult<Data<UserProfile>> {
        return try {
            val response = userApi.changeName(body = changeNameBody, token = token)
            if (response.isSuccessful && response.body() != null) {
                OperationResult.Success(response.body()!!)
            } else {
                OperationResult.Error(response.handleResponseWithAuthException())
            }
        } catch (error: Exception) {
            OperationResult.Error(error)
        }
    }

    /**
     * The settings map is passed to the API exactly as given, so its keys must already match the
     * names the server expects.
     */
    override suspend fun changeNotificationSettings(
        settings: HashMap<String, Boolean>,
        token: String
    ): OperationResult<Data<UserProfile>> {
        return try {
            val response = userApi.changeNotificationSettings(request = settings, token = token)
            if (response.isSuccessful && response.body() != null) {
                OperationResult.Success(response.body()!!)
            } else {
                OperationResult.Error(response.handleResponseWithAuthException())
            }
        } catch (error: Exception) {
            OperationResult.Error(error)
        }
    }

    override suspend fun changePublicProfile(
        isPublic: Boolean,
        token: String
    ): OperationResult<Data<UserProfile>> {
        return try {
            // Sends {"public_profile": true} or {"public_profile": false}.
            val map = hashMapOf("public_profile" to isPublic)
            val response = userApi.changePublicProfile(token = token, body = map)
            if (response.isSuccessful && response.body() != null) {
                OperationResult.Success(response.body()!!)
            } else {
                OperationResult.Error(response.handleResponseWithAuthException())
            }
        } catch (error: Exception) {
            OperationResult.Error(error)
        }
    }

    /**
     * Loads a single page of the user's comments for each call. The page number is passed through
     * unchanged, so callers track paging themselves.
     */
    override suspend fun getUserComments(
        userUrl: String,
        token: String,
        page: Int
    ): OperationResult<CommentEntityResponse> {
        return try {
            val response = userApi.getUserComments(token = token, userUrl = userUrl, page = page)
            if (response.isSuccessful && response.body() != null) {
                OperationResult.Success(response.body()!!)
            } else {
                OperationResult.Error(response.handleResponseWithAuthException())
            }
        } catch (error: Exception) {
            OperationResult.Error(error)
        }
    }

    /**
     * Loads a single page of the user's liked episodes for each call, with the same paging and
     * error handling as getUserComments.
     */
    override suspend fun getUserLikedEpisodes(
        userUrl: String,
        token: String,
        page: Int
    ): OperationResult<EpisodesResponse> {
        return try {
            val response = userApi.getUserLikedEpisodes(token = token, userUrl = userUrl, page = page)
            if (response.isSuccessful && response.body() != null) {
                OperationResult.Success(response.body()!!)
            } else {
                OperationResult.Error(response.handleResponseWithAuthException())
            }
        } catch (error: Exception) {
            OperationResult.Error(error)
        }
    }
}
