/*
 * Sets a local image as the user's avatar: gets a pre-signed URL, uploads the file with it, then
 * saves the returned attachment key as the avatar. Any failure ends the call quietly.
 */
package com.bravalor.domain.users

import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.users.UsersRepository
import com.bravalor.network.entities.PreSignUrlResponse
import java.io.File
import javax.inject.Inject

class UploadProfilePictureUseCase @Inject constructor(
    private val usersRepository: UsersRepository
) {

    suspend operator fun invoke(avatar: File) {
        if (!avatar.exists()) return
        // An extension is kept ("pic.png" gives "avatar.png"), and a file with none, such as
        // "photo", is named "avatar.jpeg".
        val imageName = "avatar.${avatar.extension.ifEmpty { "jpeg" }}"
        val preSignedUrl = usersRepository.getPreSignedUrl(imageName)
        if (preSignedUrl !is OperationResult.Success) return
        if (preSignedUrl.data == null) return
        val awsKey = usersRepository.uploadAvatarAws(
            preSignUrlResponse = preSignedUrl.data as PreSignUrlResponse,
            avatar = avatar,
            fileName = imageName
        )
        // The avatar changes only if the upload returned Success with data exactly true and the
        // pre-signed response has an attachment key.
        if (awsKey is OperationResult.Success && awsKey.data == true && preSignedUrl.data?.attachmentKey != null) {
            usersRepository.changeAvatar(
                (preSignedUrl as OperationResult.Success<PreSignUrlResponse>)
                    .data
                    .attachmentKey
            )
        }
    }

}
