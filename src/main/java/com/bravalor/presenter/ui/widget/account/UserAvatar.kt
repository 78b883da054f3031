/*
 * Shows a user's avatar in one of three forms: a gradient placeholder when the state is null, a
 * small 20dp icon when hasPremiumAccess() is false, and otherwise a large circular photo or
 * placeholder with a tier border, tier badge and optional camera button. The camera button only
 * flips a local flag; that flag fades in PhotoSelectorDialog, which offers the system photo picker
 * or CameraCropperActivity. Camera use depends on the CAMERA permission state: when it is missing,
 * NoCameraPermission replaces the options panel. Both paths end by handing a File to
 * onUpdatePhoto, and UserAvatar forwards it and hides the dialog. The activity-result launchers
 * are registered during composition and passed into the launch helpers, so they exist before any
 * button can fire them.
 */
package com.bravalor.presenter.ui.widget.account

import android.Manifest
import android.app.Activity
import android.net.ConnectivityManager
import android.net.Uri
import android.content.Context
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.compose.ui.zIndex
import coil.compose.AsyncImage
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import com.google.accompanist.permissions.PermissionState
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.authentication.components.ButtonWithIcon
import com.bravalor.presenter.ui.profile.photo.CameraCropperActivity
import com.bravalor.presenter.ui.profile.screens.views.publicprofile.getUserTierBrush
import com.bravalor.presenter.ui.profile.screens.views.publicprofile.getUserTierIcon
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.gradient
import com.bravalor.presenter.ui.theme.lightGray
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.utils.imageMemory
import com.bravalor.utilities.UserUIState
import java.io.File

/**
 * Renders UserAvatar with a UserUIState built from zero, empty-string and false values; the branch
 * it shows depends on what hasPremiumAccess() returns for that state.
 */
@Preview()
@Composable
fun UserAvatarPreview() {
    UserAvatar(
        userUIState = UserUIState(0, "", "", 0, false)
    )
}


/**
 * Picks one of three layouts from userUIState and hasPremiumAccess(). Taps anywhere on the avatar
 * call onSearchUserProfile with userUIState.url, except in the null state, which has no click
 * handler. The editEnable, badge and photo-update options only show up in the premium layout.
 */
@Composable
fun UserAvatar(
    userUIState: UserUIState?,
    iconSize: Dp = 49.dp,
    iconClip: RoundedCornerShape = CircleShape,
    iconPadding: Dp = 8.dp,
    editEnable: Boolean? = false,
    size: Dp = 155.dp,
    editButtonSize: Dp = 59.57f.dp,
    editIconSize: Dp = 21.23f.dp,
    borderWidth: Dp = 4.dp,
    onUpdatePhoto: (File) -> Unit = {},
    onSearchUserProfile: (String) -> Unit = {},
) {
    // Held with plain remember rather than rememberSaveable, so an open picker closes again when
    // the activity is recreated.
    var showPhotoPickerOptions by remember {
        mutableStateOf(false)
    }

    // With editing on, the outer box is fixed at 180dp. With the default 155dp avatar, the 59.57dp
    // edit button pinned to the bottom spans 120.43 to 180dp, so it overlaps the avatar's lower
    // edge by 34.57dp and hangs 25dp below it.
    val heightModifier = if (editEnable == true)
        Modifier.height(180.dp)
    else
        Modifier

    val context = LocalContext.current

    var isOnline by remember {
        mutableStateOf(true)
    }

    // Checks the current network connection once when the avatar enters the composition
    LaunchedEffect(Unit) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is deprecated on newer API levels; the suppression only silences that
        // warning.
        @Suppress("DEPRECATION")
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        isOnline = activeNetworkInfo != null && activeNetworkInfo.isConnected
    }


    if (
        userUIState != null
    ) {
        if (userUIState.hasPremiumAccess()) {
            // The clickable wraps the whole premium box, so the badge area also opens the profile
            // search.
            Box(
                modifier = heightModifier.then(
                    Modifier.clickable {
                        onSearchUserProfile(userUIState.url)
                    }
                ),
            ) {
                // The photo is replaced by a placeholder when there is no avatar URL or the
                // profile is not public. The border brush here also receives the public flag,
                // while the photo branch passes only the tier.
                if (userUIState.avatar.isEmpty() || !userUIState.public) {
                    Box(
                        modifier = Modifier
                            .size(size)
                            .clip(CircleShape)
                            .border(
                                BorderStroke(
                                    borderWidth,
                                    getUserTierBrush(userUIState.tier, userUIState.public)
                                ),
                                CircleShape
                            )
                    ) {
                        // The padding of size / 6 insets the glyph inside its circle; at 155dp
                        // that is about 25.8dp on each side, leaving roughly 103dp for the
                        // drawing.
                        Icon(
                            imageVector = ImageVector.vectorResource(id = R.drawable.user_circle),
                            contentDescription = "profile_picture",
                            modifier = Modifier
                                .size(size)
                                .clip(CircleShape)
                                .padding(size / 6),
                            tint = Color.LightGray
                        )
                    }

                } else {
                    // Builds the image model from the avatar URL and passes the numeric user id,
                    // as a string, as cacheId.
                    val imageRequest = context.imageMemory(
                        url = userUIState.avatar,
                        cacheId = userUIState.id.toString()
                    )

                    // Crop fills the whole square before clipping, so non-square photos lose their
                    // edges rather than showing bars inside the circle.
                    AsyncImage(
                        model = imageRequest,
                        contentDescription = "profile picture",
                        modifier = Modifier
                            .size(size)
                            .clip(CircleShape)
                            .border(
                                BorderStroke(borderWidth, getUserTierBrush(userUIState.tier)),
                                CircleShape
                            ),

                        contentScale = ContentScale.Crop
                    )

                }
                // The badge appears only for public profiles. A non-public premium user gets the
                // placeholder with no badge.
                if (userUIState.public) {
                    // Tier badge in the top-right corner of the avatar
                    Row(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .background(
                                getUserTierBrush(userUIState.tier),
                                ButtonDefaults.shape
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // With the defaults, 49dp minus 8dp padding on each side leaves a 33dp
                        // tier glyph, drawn black over the tier brush background.
                        Icon(
                            imageVector = ImageVector.vectorResource(id = getUserTierIcon(userUIState.tier)),
                            contentDescription = "",
                            modifier = Modifier
                                .size(iconSize)
                                .clip(iconClip)
                                .padding(iconPadding),
                            tint = Color.Black
                        )

                    }
                }

                // editEnable is nullable, and null counts the same as false; only an explicit true
                // shows the camera button.
                if (editEnable == true) {
                    Box(
                        modifier = Modifier
                            .size(editButtonSize)
                            .align(Alignment.BottomCenter)
                            .clip(CircleShape)
                            .background(Color.Black.copy(0.7f)),
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            // The click only raises the flag. The dialog itself is composed after
                            // the whole avatar block, at the end of this function.
                            IconButton(
                                onClick = {
                                    showPhotoPickerOptions = true
                                }) {
                                Icon(
                                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_camera),
                                    contentDescription = "profile_picture",
                                    modifier = Modifier.size(editIconSize),
                                    tint = Color.White
                                )
                            }

                        }
                    }
                }
            }
        } else {
            // Without premium access, only a 20dp generic icon is drawn: no photo, badge or edit
            // button. A tap still goes to onSearchUserProfile.
            Box(
                modifier = Modifier
                    .padding(11.dp)
                    .clickable {
                        onSearchUserProfile(userUIState.url)
                    },
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.user_circle),
                    contentDescription = "profile_picture",
                    modifier = Modifier.size(20.dp),
                    tint = Color.LightGray
                )
            }
        }
    } else {
        // The null-state icon has no click handler, so there is nothing to search for.
        Box(
            modifier = Modifier
                .background(gradient, CircleShape)
                .padding(11.dp)
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.no_image_user),
                contentDescription = "user_icon",
                tint = Color.White
            )
        }
    }

    // The dialog is composed in every branch, but only the premium edit button sets the flag that
    // makes it visible.
    AnimatedVisibility(
        visible = showPhotoPickerOptions,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // A delivered photo is forwarded first and the dialog is closed afterwards, so the caller
        // receives the file even if closing triggers recomposition.
        PhotoSelectorDialog(
            onDismiss = {
                showPhotoPickerOptions = false
            },
            onUpdatePhoto = {
                onUpdatePhoto(it)
                showPhotoPickerOptions = false
            }
        )
    }
}

/**
 * Draws the generic user glyph in lightGray. Its size and placement come entirely from the
 * caller's modifier.
 */
@Composable
fun PrivateUserAvatar(
    modifier: Modifier = Modifier
) {
    Icon(
        imageVector = ImageVector.vectorResource(id = R.drawable.user_circle),
        contentDescription = "profile_picture",
        modifier = modifier,
        tint = lightGray
    )
}

/**
 * Registers two result launchers, one for the gallery and one for the camera. It then shows either
 * the source options or the missing-permission notice, never both, and reports the chosen image as
 * a File.
 */
@Composable
@OptIn(ExperimentalPermissionsApi::class)
fun PhotoSelectorDialog(
    onDismiss: () -> Unit,
    onUpdatePhoto: (File) -> Unit
) {
    val context = LocalContext.current
    // The permission is only checked here, not requested; a request happens only from the "Access
    // camera" button in NoCameraPermission.
    val permissionState = rememberPermissionState(permission = Manifest.permission.CAMERA)
    // Unlike the parent's picker flag, this is rememberSaveable, so the permission notice stays up
    // across recreation.
    var showNoCameraPermission by rememberSaveable {
        mutableStateOf(false)
    }

    // Copies the picked image into a temporary file before handing it on
    val singlePhotoPickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        if (uri != null) {
            // If the resolver returns no stream, nothing happens and the dialog stays open. The
            // entire image is read into memory and copied to a new temp file with an "avatar"
            // prefix and a ".jpeg" suffix, whatever the source format. Cancelling the picker gives
            // a null uri, which also leaves the dialog open.
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                File.createTempFile("avatar", ".jpeg").apply {
                    writeBytes(inputStream.readBytes())
                }.let {
                    onUpdatePhoto(it)
                }
            }
        }
    }


    // The camera activity returns the path of the cropped image in the "image" extra
    val cameraLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Only RESULT_OK with a non-null "image" extra produces a callback. Cancelling the
            // camera or returning no path leaves the dialog showing.
            if (it.resultCode == Activity.RESULT_OK) {
                it.data?.getStringExtra("image")?.let { fileName ->
                    onUpdatePhoto(File(fileName))
                }
            }
        }


    // A high zIndex so the transparent full-size layer draws above its siblings at this level.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color.Transparent)
        .zIndex(10f),
        contentAlignment = Alignment.Center
    ) {
        // The two AnimatedVisibility blocks use opposite conditions, so one panel fades out while
        // the other fades in.
        AnimatedVisibility(
            visible = showNoCameraPermission,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // Closing the notice only clears the flag, which brings the options panel back rather
            // than dismissing the dialog.
            NoCameraPermission(permissionState = permissionState) {
                showNoCameraPermission = false
            }
        }
        AnimatedVisibility(
            visible = !(showNoCameraPermission),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            PhotoOptions(
                onDismiss = onDismiss,
                onOpenGallery = {
                    launchPhotoPicker(singlePhotoPickerLauncher)
                },
                onOpenCamera = {
                    if (permissionState.status.isGranted) {
                        launchCamera(context, cameraLauncher)
                    } else {
                        showNoCameraPermission = true
                    }
                }
            )
        }
    }
}

/**
 * Limits the system picker to images; the result arrives in the callback registered in
 * PhotoSelectorDialog.
 */
internal fun launchPhotoPicker(
    singlePhotoPickerLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>
) {
    singlePhotoPickerLauncher.launch(
        PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
    )
}

/**
 * Starts CameraCropperActivity through the given launcher, so its result is handled by the
 * cameraLauncher callback in PhotoSelectorDialog.
 */
internal fun launchCamera(
    context: Context,
    cameraLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    cameraLauncher.launch(
        Intent(
            context,
            CameraCropperActivity::class.java
        ).apply {
            // Adds an "img.type" string extra to the intent; how it is used is up to the receiving
            // activity.
            putExtra("img.type", "img.completed")
        }
    )
}

@Composable
fun PhotoOptions(
    onDismiss: () -> Unit,
    onOpenGallery: () -> Unit,
    onOpenCamera: () -> Unit,
) {
    // onDismissRequest fires on a back press or an outside tap and goes to the same onDismiss as
    // the cancel button.
    Popup(
        alignment = Alignment.Center,
        onDismissRequest = onDismiss,
        properties = PopupProperties(
            excludeFromSystemGesture = true
        ),
    ) {
        // The panel fills the popup's width at a fixed 200dp height and centres the button column
        // inside it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(background),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // All three controls share a 150dp width so they line up in the column.
                ButtonWithIcon(
                    modifier = Modifier.width(150.dp),
                    text = "Gallery",
                    icon = R.drawable.ic_image,
                    iconSize = 20.dp,
                    onClick = onOpenGallery,
                )
                Spacer(Modifier.height(12.dp))
                ButtonWithIcon(
                    modifier = Modifier.width(150.dp),
                    text = "Camera",
                    icon = R.drawable.ic_camera,
                    iconSize = 20.dp,
                    onClick = onOpenCamera,
                )
                Spacer(Modifier.height(4.dp))
                // Cancel and an outside dismissal do the same thing; neither touches the photo
                // state.
                TextButton(
                    onClick = onDismiss, modifier = Modifier.width(150.dp)
                ) {
                    Text(
                        text = "CANCEL",
                        style = BravaLorTypography.subheadline,
                        color = Color.White
                    )
                }
            }
        }
    }
}


/**
 * Explains why the camera cannot open and offers to request the permission. onClose hands control
 * back to PhotoSelectorDialog.
 */
@Composable
@OptIn(ExperimentalPermissionsApi::class)
fun NoCameraPermission(
    permissionState: PermissionState,
    onClose: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(180.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(background),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The longer explanation is used when shouldShowRationale is true; otherwise the short
        // fallback message is shown.
        Text(
            text = if (permissionState.status.shouldShowRationale) {
                "Getting access to your camera is required to manage your profile picture."
            } else {
                "This feature requires camera permission"
            },
            style = BravaLorTypography.subheadline,
            textAlign = TextAlign.Center
        )

        Spacer(Modifier.height(8.dp))

        // The request is launched and the notice closes at once, without waiting for the user's
        // answer. After granting, the user has to tap Camera again to open it.
        ButtonWithIcon(
            modifier = Modifier.width(150.dp),
            onClick = {
                permissionState.launchPermissionRequest()
                onClose()
            },
            text = "Access camera",
            icon = R.drawable.ic_camera,
            iconSize = 20.dp,
        )

        Spacer(Modifier.height(4.dp))

        // Closing only hides the notice and returns to the source options; the photo dialog stays
        // open.
        TextButton(onClick = onClose) {
            Text(
                text = "CLOSE",
                style = BravaLorTypography.subheadline,
                color = Color.White
            )
        }
    }
}
