package com.bravalor.presenter.ui.episodes.screens

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.constraintlayout.compose.ConstraintLayout
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.bravalor.data.datasource.episodes.models.BonusContentModel
import com.bravalor.network.entities.Tier
import com.bravalor.presenter.ui.episodes.composables.CommentsList
import com.bravalor.presenter.ui.episodes.viewmodels.comments.CommentsListViewModel
import com.bravalor.presenter.ui.home.viewmodels.BonusContentState
import com.bravalor.presenter.ui.home.viewmodels.BonusContentViewModel
import com.bravalor.presenter.ui.home.viewmodels.VideoState
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.widget.ExternalLinkDialog
import com.bravalor.utilities.UserUIState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Main content composable for the bonus content screen layout.
 *
 * This class handles the structural layout and state management for the bonus content screen,
 * coordinating between the bonus content page and the comment section. It manages multiple
 * UI states including fullscreen mode and dialog visibility.
 *
 * The layout is divided into:
 * - Main content area with bonus content display
 * - Swipe controller overlay
 * - Settings and speed selector panels
 * - External link dialog
 * - Comments section
 *
 * @property bonusContent The bonus content to display
 * @property writeExternalPermissionState Permission state for saving images
 * @property bonusContentViewModel ViewModel for bonus content logic
 * @property scope Coroutine scope for async operations
 * @property context Context for navigation and intents
 * @property videoViewModel ViewModel for video playback
 * @property audioViewModel ViewModel for audio/volume control
 * @property showSettings Whether settings menu is visible
 * @property showSpeedSelector Whether speed selector dialog is visible
 * @property onOpenLink Callback invoked with a link to open
 * @property showExternalLinkDialog Whether external link warning dialog is shown
 * @property isFullScreen Whether video is in fullscreen mode
 * @property castSessionState State of the cast session
 * @property activity Compose activity reference
 * @property descriptionTextScrollState Scroll state for description text
 * @property currentPosition Current playback position
 * @property watchUIState UI state for bonus content viewing
 * @property userUIState User state
 * @property sheetState State for bottom sheet components
 * @property videoState Current state of the video player
 * @property externalLinkUrl URL to open in external dialog
 * @property showImageOptions Whether the image options menu is open
 * @property permissionRequested Whether external storage permission was requested
 *
 * @see BonusContentPage for the main content layout
 * @see CommentsList for the comments section
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalAnimationApi::class)
private class BonusContentScreenContent(
    private val bonusContent: BonusContentModel,
    private val writeExternalPermissionState: PermissionState,
    private val bonusContentViewModel: BonusContentViewModel,
    private val scope: CoroutineScope,
    private val context: Context,
    private val videoViewModel: VideoViewModel,
    private val audioViewModel: AudioViewModel,
    private val showSettings: MutableState<Boolean>,
    private val showSpeedSelector: MutableState<Boolean>,
    private val onOpenLink: (String) -> Unit,
    private val showExternalLinkDialog: MutableState<Boolean>,
    private val isFullScreen: MutableState<Boolean>,
    private val castSessionState: State<Int>,
    private val activity: ComponentActivity,
    private val descriptionTextScrollState: ScrollState,
    private val currentPosition: MutableIntState,
    private val watchUIState: State<BonusContentState>,
    private val userUIState: State<UserUIState>,
    private val sheetState: SheetState,
    private val videoState: State<VideoState>,
    private val externalLinkUrl: MutableState<String>,
    private val showImageOptions: MutableState<Boolean>,
    private val permissionRequested: MutableState<Boolean>
) {

    /**
     * Renders the bonus content screen layout.
     *
     * This composable:
     * - Manages swipe controller state
     * - Provides background gradient for overlay mode
     * - Handles constraint layout for the bonus content UI elements
     * - Renders comments section
     * - Shows the settings and speed selector panels and the external link dialog
     * - Saves the image once the storage permission is granted
     *
     * @param safeArea PaddingValues to respect system UI constraints
     */
    @OptIn(ExperimentalFoundationApi::class, ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(
        safeArea: PaddingValues
    ) {
        // Padding is applied before fillMaxSize, so the content fills only the area inside the
        // safe-area insets.
        Column(
            modifier = Modifier
                .padding(safeArea)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center
        ) {
            // Starts visible and is held in rememberSaveable, so whether the controller is shown
            // survives configuration changes and process recreation.
            val showOrHideSwipeController =
                rememberSaveable { mutableStateOf(true) }

            // Keyed on the flag's value, so each time the swipe controller is shown a fresh 1000
            // ms timer starts and then hides it. Showing it again within that second cancels the
            // old timer and restarts it, and the run that follows a hide only sets false again.
            LaunchedEffect(showOrHideSwipeController.value) {
                delay(1000L)
                showOrHideSwipeController.value = false
            }

            // Box children are drawn in order, each over the one before: the page, then the
            // gradient, the constraint layout, the comments, the two panels and finally the dialog
            // on top.
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // Flipped before the toggle helper runs, so the helper receives the state already
                // holding the new fullscreen value.
                BonusContentPage(
                    showOrHideSwipeController = showOrHideSwipeController.value,
                    isFullScreen = isFullScreen.value,
                    castSessionState = castSessionState.value,
                    bonusContent = bonusContent,
                    videoViewModel = videoViewModel,
                    audioViewModel = audioViewModel,
                    onFullScreenToggled = {
                        isFullScreen.value = !isFullScreen.value
                        scope.let { scope ->
                            bonusContentFullScreenToggle(
                                scope = scope,
                                activity = activity,
                                isFullScreenValue = isFullScreen
                            )
                        }
                    },
                    settingsDismissed = {
                        bonusContentSettingsDismiss(
                            showSettingsState = showSettings
                        )
                    },
                    dismissSpeedSelector = {
                        bonusContentSpeedDismiss(
                            showSpeedSelectorState = showSpeedSelector
                        )
                    },
                    swipeControllerToggle = {
                        bonusContentSwipeToggle(
                            showOrHideSwipeControllerState = showOrHideSwipeController
                        )
                    }
                )

                // The gradient overlay shows only while the swipe controller is visible and never
                // in fullscreen, where the page fills the screen.
                if (showOrHideSwipeController.value && !isFullScreen.value) {
                    Box(
                        modifier = Modifier
                            .background(
                                brush = Brush.verticalGradient(
                                    colors = listOf(
                                        Color.Transparent,
                                        background
                                    )
                                )
                            )
                            .fillMaxSize()
                    )
                }

                // Fills the whole Box and is drawn over the page and the gradient, so its elements
                // sit on top of the content.
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxSize()
                ) {
                    constraintLayoutContent(
                        showOrHideSwipeController = showOrHideSwipeController,
                        bonusContent = bonusContent,
                        descriptionTextScrollState = descriptionTextScrollState,
                        currentPosition = currentPosition,
                        watchUIState = watchUIState,
                        videoViewModel = videoViewModel,
                        bonusContentViewModel = bonusContentViewModel,
                        isFullScreen = isFullScreen
                    )
                }

                // A missing id falls back to an empty string and a missing count to 0. The tier
                // passed is always a default Tier(), and the list is hidden in fullscreen.
                CommentsList(
                    episodeId = bonusContent.id ?: "",
                    episodesCount = bonusContent.commentsCount ?: 0,
                    userTier = Tier(),
                    userUIState = userUIState.value,
                    showComments = !isFullScreen.value,
                    shareComment = commentsListShare(
                        context = context
                    ),
                    commentType = CommentsListViewModel.CommentType.BONUS_CONTENT,
                    reportComment = commentsListReport(
                        context = context
                    ),
                    replyComment = commentsListReply(
                        bonusContentViewModel = bonusContentViewModel
                    ),
                    deleteComment = commentsListDelete(
                        scope = scope,
                        sheetState = sheetState
                    ),
                    openLoginScreen = onOpenLink,
                    openSubscribeScreen = commentsListOpenLink(
                        context = context
                    )
                )

                // Qualified with the Column receiver so the ColumnScope overload of
                // AnimatedVisibility is used from inside the Box. The panel fades in and out on
                // showSettings.
                this@Column.AnimatedVisibility(
                    visible = showSettings.value,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    settingsPanel(
                        videoState = videoState,
                        showSettingsState = showSettings,
                        isFullScreen = isFullScreen,
                        videoViewModel = videoViewModel
                    )
                }

                // The speed selector uses the same ColumnScope overload and fade as the settings
                // panel, driven by showSpeedSelector.
                this@Column.AnimatedVisibility(
                    visible = showSpeedSelector.value,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    speedPanel(
                        showSpeedSelectorState = showSpeedSelector,
                        videoViewModel = videoViewModel
                    )
                }

                // The dialog stays in the composition at all times. showDialog decides whether it
                // appears, and dismissing only clears that flag.
                ExternalLinkDialog(
                    showDialog = showExternalLinkDialog.value,
                    url = externalLinkUrl.value,
                    onDismiss = {
                        showExternalLinkDialog.value = false
                    },
                    onConfirm = externalLinkConfirm(
                        context = context,
                        showExternalLinkDialog = showExternalLinkDialog
                    )
                )
            }
        }

        // Keyed on the content id, so this runs once per bonus content item and runs again only
        // when the id changes, not on recomposition.
        LaunchedEffect(bonusContent.id) {
            bonusContentIdEffect(
                bonusContent = bonusContent,
                videoViewModel = videoViewModel,
                castSessionState = castSessionState,
                showImageOptions = showImageOptions
            )
        }

        // Runs again only when shareUri changes, so the same value arriving twice in a row does
        // not trigger a second share.
        LaunchedEffect(watchUIState.value.shareUri) {
            shareUriEffect(
                context = context,
                watchUIState = watchUIState
            )
        }

        // Runs again only when imageSavedUri changes. A repeated identical value is not reported
        // twice.
        LaunchedEffect(watchUIState.value.imageSavedUri) {
            imageSavedEffect(
                context = context,
                watchUIState = watchUIState
            )
        }

        // Runs again only when errorMessage changes, so an identical message emitted twice in a
        // row is shown once.
        LaunchedEffect(watchUIState.value.errorMessage) {
            errorMessageEffect(
                context = context,
                watchUIState = watchUIState
            )
        }

        // If permission was just granted and a save was requested, trigger the save action.
        if (writeExternalPermissionState.status.isGranted && permissionRequested.value) {
            // Cleared before saving so the next recomposition fails the check and the image is
            // saved only once per request.
            permissionRequested.value = false
            bonusContentViewModel.saveImage(bonusContent.mediaUrl, scope, context)
        }
    }
}
