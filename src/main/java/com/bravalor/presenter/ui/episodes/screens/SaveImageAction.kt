/*
 * Saves a bonus-content image through the view model and then closes the bottom sheet. On Android
 * Q and later the save runs directly. On older versions it first needs the write-external-storage
 * permission, and without it the action requests the permission instead of saving.
 */
package com.bravalor.presenter.ui.episodes.screens

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import android.content.Context
import android.os.Build

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.bravalor.presenter.ui.home.viewmodels.BonusContentViewModel

import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalPermissionsApi::class)
internal class SaveImageAction(
    private val bonusContentViewModel: BonusContentViewModel,
    private val bonusContentUrl: String,
    private val scope: CoroutineScope,
    private val context: Context,
    private val writeExternalPermissionState: PermissionState,
    private val navController: NavHostController,
    private val permissionRequested: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            bonusContentViewModel.saveImage(
                bonusContentImage = bonusContentUrl,
                scope = scope,
                context = context
            )
        } else {
            if (writeExternalPermissionState.status.isGranted) {
                bonusContentViewModel.saveImage(
                    bonusContentImage = bonusContentUrl,
                    scope = scope,
                    context = context
                )
            } else {
                // The flag is set before the request is launched, so code that watches
                // permissionRequested can recognise the result of this request.
                permissionRequested.value = true
                writeExternalPermissionState.launchPermissionRequest()
            }
        }
        // The sheet closes on every path, including when only a permission request was launched
        // and nothing was saved yet.
        closeBottomSheet(navController)
    }
}
