/*
 * Turns the single-photo picker launcher into a no-argument click handler; each call passes the
 * held launcher to launchPhotoPicker.
 */
package com.bravalor.presenter.ui.widget.account

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest

private class PhotoSelectorLaunchPicker(
    private val singlePhotoPickerLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>
) : () -> Unit {
    override fun invoke() {
        launchPhotoPicker(singlePhotoPickerLauncher)
    }
}
