/*
 * Acts as a click handler that either starts the camera or raises a flag asking the UI to explain
 * the missing camera permission.
 */
package com.bravalor.presenter.ui.widget.account

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted

@OptIn(ExperimentalPermissionsApi::class)
private class PhotoSelectorCameraOrPermission(
    private val permissionState: PermissionState,
    private val context: Context,
    private val cameraLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val showNoCameraPermission: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The permission status is read on every call, not when the handler is built, so a grant
        // made later takes effect on the next tap.
        if (permissionState.status.isGranted)
            // Otherwise the shared flag becomes true, and it stays true until something else sets
            // it back to false.
            launchCamera(context, cameraLauncher)
        else
            showNoCameraPermission.value = true
    }
}
