/*
 * Acts as a handler that closes the photo picker options by setting the flag it holds to false.
 */
package com.bravalor.presenter.ui.widget.account

import androidx.compose.runtime.MutableState

private class UserAvatarDismissPhotoOptions(private val showPhotoPickerOptions: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showPhotoPickerOptions.value = false
    }
}
