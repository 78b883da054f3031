/*
 * Handles a chosen photo by passing the file to the update callback and then hiding the picker
 * options.
 */
package com.bravalor.presenter.ui.widget.account

import androidx.compose.runtime.MutableState
import java.io.File

private class UserAvatarPhotoPicked(
    private val onUpdatePhoto: (File) -> Unit,
    private val showPhotoPickerOptions: MutableState<Boolean>
) : (File) -> Unit {
    override fun invoke(photo: File) {
        // The callback runs first, so if it throws, the options flag is never cleared and the
        // options stay visible.
        onUpdatePhoto.invoke(photo)
        showPhotoPickerOptions.value = false
    }
}
