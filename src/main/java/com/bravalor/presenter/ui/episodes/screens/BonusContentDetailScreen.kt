/*
 * Shows one bonus item of an episode (an image, a video or an audio clip) with next and previous
 * controls, a description, tags, comments and a gallery bottom sheet. BonusContentDetailScreen
 * asks BonusContentViewModel for the item at mediaPosition and collects its state. It then hands
 * the loaded model to BonusContentPage, which picks MediaPlayer or a zoomable image from the
 * item's mediaType string. Full screen is one shared flag. It follows the device orientation
 * through a configuration effect, while the full-screen button forces an orientation and a tap on
 * the content flips the flag. A navigation host built on a bottom-sheet navigator holds the HOME
 * page and the sheet route that bonusContentBottomSheet registers; closeBottomSheet pops that
 * sheet.
 */
package com.bravalor.presenter.ui.episodes.screens

import android.Manifest
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.ModalBottomSheetLayout
import com.google.accompanist.navigation.material.rememberBottomSheetNavigator
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.BonusContentModel
import com.bravalor.presenter.ui.episodes.activities.BonusContentDescription
import com.bravalor.presenter.ui.episodes.activities.BonusContentDetailScreenActivity
import com.bravalor.presenter.ui.episodes.composables.BonusContentTags
import com.bravalor.presenter.ui.episodes.composables.MediaPlayerView
import com.bravalor.presenter.ui.home.viewmodels.BonusContentViewModel
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.iconButtonBackground
import com.bravalor.presenter.ui.widget.SingleClickIconButton
import com.bravalor.presenter.ui.widget.video.VideoCastButton
import androidx.navigation.NavGraphBuilder
import com.google.accompanist.navigation.material.bottomSheet
import com.bravalor.network.entities.Tier
import com.bravalor.presenter.ui.episodes.composables.BonusContentGalleryBottomSheet
import com.bravalor.presenter.ui.episodes.composables.CommentsList
import com.bravalor.presenter.ui.episodes.viewmodels.comments.CommentsListViewModel
import com.bravalor.presenter.ui.widget.ExternalLinkDialog
import com.bravalor.presenter.ui.widget.LoadingIndicator
import com.bravalor.presenter.ui.widget.video.ResolutionPicker
import com.bravalor.presenter.ui.widget.video.VideoSpeedPicker
import com.bravalor.presenter.utils.openUrl
import com.bravalor.presenter.utils.isRotationLocked
import com.bravalor.presenter.utils.nonScaledSp
import com.bravalor.presenter.utils.rotationSettingAsFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.saket.telephoto.zoomable.ZoomSpec
import me.saket.telephoto.zoomable.rememberZoomableImageState
import me.saket.telephoto.zoomable.rememberZoomableState
import me.saket.telephoto.zoomable.coil.ZoomableAsyncImage
import kotlin.time.Duration.Companion.seconds

/**
 * Shows the bonus item at index position among the episode's bonus content and lets the user step
 * through the others. tags filters the list only when it is not empty; the first load sends null
 * for an empty list. onBack runs before the player is released and the destination is popped.
 * Nothing is drawn until the view model reports a non-null bonusContent. The context must be a
 * ComponentActivity, because the screen sets requestedOrientation on it.
 */
@OptIn(
    ExperimentalMaterialNavigationApi::class,
    ExperimentalMaterial3Api::class,
    ExperimentalPermissionsApi::class
)
@Composable
fun BonusContentDetailScreen(
    navigator: DestinationsNavigator? = null,
    episodeId: String,
    tags: List<String>,
    origin: BonusContentDetailScreenActivity.ORIGIN?,
    videoViewModel: VideoViewModel = hiltViewModel(),
    audioViewModel: AudioViewModel = hiltViewModel(),
    bonusContentViewModel: BonusContentViewModel = hiltViewModel(),
    position: Int,
    onBack: (() -> Unit)? = null
) {
    // Lifecycle-aware collection pauses the bonus content flow while the screen is stopped. The
    // video state below is kept as a State object and read through .value at each use.
    val bonusContentState by bonusContentViewModel.bonusContentState.collectAsStateWithLifecycle()
    val videoState = videoViewModel.videoState.collectAsState()
    // The cast session value goes to the top bar and the players, so the cast button and the
    // player controls update together.
    val castSessionState by videoViewModel.castManager.castSessionState.collectAsState()
    val mediaState by videoViewModel.castManager.mediaState.collectAsState()

    val userUIState by bonusContentViewModel.appState.userUIState.collectAsStateWithLifecycle()

    val bottomSheetNavigator = rememberBottomSheetNavigator()
    val navController = rememberNavController(bottomSheetNavigator)

    val coroutineScope = rememberCoroutineScope()

    val context = LocalContext.current
    // The screen needs the activity in order to force or release the orientation. A context of any
    // other type fails at this cast.
    val activity = context as ComponentActivity

    val density = LocalDensity.current

    val configuration = LocalConfiguration.current

    // The link and dialog flags are saveable, so a pending confirmation survives the configuration
    // change that each rotation causes on this screen.
    var externalLinkUrl by rememberSaveable {
        mutableStateOf("")
    }

    var showExternalLinkDialog by rememberSaveable {
        mutableStateOf(false)
    }

    var showImageOptions by rememberSaveable {
        mutableStateOf(false)
    }

    var isFullScreen by rememberSaveable {
        mutableStateOf(false)
    }

    // Starts from the caller's position. Because it is saveable, rotating into or out of full
    // screen keeps the current item instead of jumping back to the first position.
    var mediaPosition by rememberSaveable {
        mutableIntStateOf(position)
    }

    // Starts from the current system setting and then follows changes to it, so turning
    // auto-rotate on or off while on this screen re-runs the orientation effect below.
    val rotationLocked by context.rotationSettingAsFlow()
        .collectAsState(isRotationLocked(context))
    val scrollState = rememberScrollState()

    val sheetState: SheetState = remember {
        SheetState(
            skipPartiallyExpanded = false,
            density = density,
            initialValue = SheetValue.Hidden
        )
    }

    // Runs once when the screen enters composition. It sets up the player with the context, then
    // loads the item at the restored mediaPosition.
    LaunchedEffect(Unit) {
        videoViewModel.setUp(context)
        bonusContentViewModel.getEpisodeBonusContent(
            episodeId = episodeId,
            index = mediaPosition,
            tags = tags.takeIf { it.isNotEmpty() }
        )
    }

    // Links from comments are not opened at once. They are staged here and go through
    // ExternalLinkDialog first.
    val openLink: (String) -> Unit = { url: String ->
        showExternalLinkDialog = true
        externalLinkUrl = url
    }

    // The effects and the whole layout depend on a loaded model. Until one arrives, the screen
    // draws nothing, not even the loading indicator.
    bonusContentState.bonusContent?.let { bonusContentModel ->
        LaunchedEffect(key1 = bonusContentModel.id) {
            if (bonusContentModel.mediaType == BONUS_CONTENT_AUDIO ||
                bonusContentModel.mediaType == BONUS_CONTENT_VIDEO
            ) {
                bonusContentViewModel.notifyMediaContentPlay()
            }
        }
        // When auto-rotate is on, this waits three seconds and then hands orientation back to the
        // system, releasing a portrait or landscape lock set earlier. When auto-rotate is off, the
        // requested orientation is left as it is.
        LaunchedEffect(key1 = rotationLocked) {
            if (!rotationLocked) {
                delay(3.seconds)
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        }

        // A new configuration means the device rotated. Landscape turns full screen on and
        // portrait turns it off, so the flag always follows the real orientation. For example,
        // forcing landscape through setFullScreen(true) leads here and sets isFullScreen to true.
        LaunchedEffect(configuration) {
            val aspectRatioIsLandscape =
                configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            isFullScreen = aspectRatioIsLandscape
        }

        val storagePermissionState = rememberPermissionState(
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        var permissionRequestedState by rememberSaveable {
            mutableStateOf(false)
        }

        var showSettings by rememberSaveable {
            mutableStateOf(false)
        }

        var openSpeedSelector by rememberSaveable {
            mutableStateOf(false)
        }

        // Portrait when leaving full screen, landscape when entering it
        fun setFullScreen(full: Boolean) {
            coroutineScope.launch {
                activity.requestedOrientation = if (!full) {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
        }

        // Because the nav controller was made with the bottom-sheet navigator, the "sheet?…" route
        // opens as a modal sheet over HOME instead of replacing it.
        ModalBottomSheetLayout(
            bottomSheetNavigator = bottomSheetNavigator,
            sheetShape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
        ) {
            NavHost(
                navController = navController,
                startDestination = "HOME"
            ) {
                composable("HOME") {
                    // Performs the same three steps as the top bar's back handler and back button:
                    // run the caller's onBack, release the player, then pop the destination.
                    // Whichever handler receives the back press, the result is the same.
                    BackHandler(enabled = true, onBack = {
                        onBack?.invoke()
                        videoViewModel.release()
                        navigator?.popBackStack()
                    })

                    // The top bar fades out in full screen, which leaves the player the whole
                    // height.
                    Scaffold(
                        modifier = Modifier.fillMaxSize(),
                        topBar = {
                            AnimatedVisibility(
                                visible = !isFullScreen,
                                modifier = Modifier.background(background),
                                enter = fadeIn(),
                                exit = fadeOut(),
                            ) {
                                BonusContentTopBar(
                                    videoViewModel = videoViewModel,
                                    navigator = navigator,
                                    bonusContentModel = bonusContentModel,
                                    navController = navController,
                                    showImageOptions = showImageOptions,
                                    castState = castSessionState,
                                    // The counter is 1-based, so position 0 of 5 items reads
                                    // "1 of 5".
                                    text = "${mediaPosition + 1} of ${bonusContentState.totalBonusContent}",
                                    onBack = onBack
                                )
                            }
                        },
                        content = { padding: PaddingValues ->
                            Column(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(paddingValues = padding),
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                // The trailing lambda is the tap-on-content handler. It receives
                                // showOrHideDescription, which is !isFullScreen, so each tap flips
                                // full screen: a tap in the normal view passes true and enters
                                // full screen, and a tap in full screen passes false and leaves
                                // it.
                                BonusContentPage(
                                    showOrHideDescription = !isFullScreen,
                                    isFullScreen = isFullScreen,
                                    castState = castSessionState,
                                    bonusContent = bonusContentState.bonusContent,
                                    videoViewModel = videoViewModel,
                                    audioViewModel = audioViewModel,
                                    onFullScreen = { setFullScreen(it) },
                                    onSpeedSettings = {
                                        openSpeedSelector = true
                                    },
                                    onSettings = {
                                        showSettings = true
                                    }
                                ) { showOrHideDescription ->
                                    coroutineScope.launch {
                                        // Reads the view model's current item when the coroutine
                                        // runs rather than the captured model. For video and audio
                                        // it first releases any forced orientation and waits one
                                        // second before changing the flag. Images change the flag
                                        // at once and keep their orientation.
                                        if (bonusContentViewModel.bonusContentState.value.bonusContent?.mediaType != BONUS_CONTENT_IMAGE) {
                                            activity.requestedOrientation =
                                                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                                            delay(1.seconds)
                                        }
                                        isFullScreen = showOrHideDescription
                                    }
                                }

                                // The pager, description and tags appear only outside full screen.
                                if (!isFullScreen) {
                                    // A tap changes mediaPosition at once, so the counter updates,
                                    // and the load starts half a second later. The load reads
                                    // mediaPosition after the delay. Two quick taps from 0
                                    // therefore both load index 2. The buttons' flags are true
                                    // when a neighbour exists: at 0 of 5 only next shows, and at 4
                                    // of 5 only previous shows. A total of 0 hides both.
                                    SwipePageController(
                                        onNext = {
                                            mediaPosition++
                                            coroutineScope.launch {
                                                delay(500)
                                                bonusContentViewModel.getEpisodeBonusContent(
                                                    episodeId = episodeId,
                                                    index = mediaPosition,
                                                    tags = tags
                                                )
                                            }
                                        },
                                        onPrev = {
                                            mediaPosition--
                                            coroutineScope.launch {
                                                delay(500)
                                                bonusContentViewModel.getEpisodeBonusContent(
                                                    episodeId = episodeId,
                                                    index = mediaPosition,
                                                    tags = tags
                                                )
                                            }
                                        },
                                        disablePrev = mediaPosition > 0,
                                        disableNext = mediaPosition < bonusContentState.totalBonusContent - 1,
                                        visible = !isFullScreen,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(horizontal = 16.dp, vertical = 4.dp)
                                    )

                                    // The row fills the space left under the player, and the
                                    // description inside it takes the height that the tags and
                                    // spacer leave over.
                                    Row(
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .padding(
                                                horizontal = 8.dp,
                                                vertical = 8.dp
                                            ),
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        Column(
                                            modifier = Modifier.fillMaxSize(),
                                            horizontalAlignment = Alignment.Start
                                        ) {
                                            // The description scrolls on its own, and the tags sit
                                            // below it.
                                            BonusContentDescription(
                                                title = bonusContentModel.title ?: "",
                                                description = bonusContentModel.description ?: "",
                                                scrollState = scrollState,
                                                visible = !isFullScreen,
                                                modifier = Modifier.weight(1f)
                                            )
                                            // The tags come straight from the loaded model and
                                            // fade out with the rest of the page details.
                                            BonusContentTags(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .padding(horizontal = 16.dp),
                                                visible = !isFullScreen,
                                                bonusContentTags = bonusContentModel.tags
                                            )

                                            // Keeps the tags off the bottom edge of the screen.
                                            Spacer(Modifier.height(16.dp))
                                        }
                                    }
                                }
                            }
                        }
                    )

                    // The comments of this bonus item, hidden in full screen. A missing id falls
                    // back to an empty string and a missing count to 0.
                    CommentsList(
                        objectId = bonusContentModel.id ?: "",
                        totalCommentCount = bonusContentModel.commentsCount ?: 0,
                        episodeTier = Tier(),
                        state = userUIState,
                        visible = !isFullScreen,
                        onJoinNow = OpenSubscriptions(context),
                        type = CommentsListViewModel.CommentType.BONUS_CONTENT,
                        onSearchUserProfile = GoToProfileOpener(context),
                        onCommentCount = CommentsCountUpdater(bonusContentViewModel),
                        onOpenLink = openLink,
                        onOpenEmail = SendEmailHandler(context)
                    )

                    // Cancel and confirm both clear the staged URL so the next link starts empty.
                    // Confirm opens the link outside the app.
                    ExternalLinkDialog(
                        visible = showExternalLinkDialog,
                        url = externalLinkUrl,
                        onDismissRequest = {
                            showExternalLinkDialog = false
                            externalLinkUrl = ""
                        },
                        onOpenLink = { url ->
                            context.openUrl(url)
                            showExternalLinkDialog = false
                            externalLinkUrl = ""
                        }
                    )

                    // The page loader appears only while content is loading, the player is not
                    // loading, and playback has not finished.
                    if (videoState.value.isFinished != true) {
                        // A null isFinished counts as not finished, and a null player isLoading
                        // counts as not loading, so the page loader can still appear before the
                        // player has reported any state.
                        LoadingIndicator(
                            isLoading = bonusContentState.isLoading && videoState.value.isLoading != true
                        )
                    }

                    // Picking a resolution or a speed applies it and closes its panel.
                    AnimatedVisibility(
                        visible = showSettings,
                        enter = fadeIn(),
                        exit = fadeOut()
                    ) {
                        // A null resolution list is shown as an empty picker. The arguments are
                        // positional: resolutions, the current format, the full-screen flag, the
                        // select handler, then the dismiss handler.
                        ResolutionPicker(
                            videoState.value.resolutions ?: emptyList(),
                            videoState.value.selectedVideoFormat,
                            isFullScreen,
                            { resolution ->
                                showSettings = false
                                videoViewModel.setVideoResolution(resolution)
                            },
                            { showSettings = false }
                        )
                    }
                    // Opened by the player's speed button through onSpeedSettings. The first
                    // lambda only closes the picker; the second one applies the speed and then
                    // closes it.
                    AnimatedVisibility(
                        visible = openSpeedSelector,
                        enter = fadeIn(),
                        exit = fadeOut()
                    ) {
                        VideoSpeedPicker(
                            { openSpeedSelector = false },
                            { speed ->
                                videoViewModel.setVideoSpeed(speed)
                                openSpeedSelector = false
                            }
                        )
                    }
                }
                // Registers the gallery sheet in the same graph as HOME, so it shares this nav
                // controller and bonus content view model.
                bonusContentBottomSheet(
                    navController = navController,
                    navigator = navigator,
                    bonusContentDetailViewModel = bonusContentViewModel
                )
            }
        }
    }
}

/**
 * Lays out the media area for one bonus item and chooses the viewer from its mediaType. In full
 * screen the area fills the parent; otherwise it keeps 125 dp free at the bottom for the controls
 * below it. Audio always uses a 42 dp player that never goes full screen. Video uses a 260 dp
 * player that follows isFullScreen. Images use a zoomable view. A null or unknown type leaves the
 * area empty. Every tap reports showOrHideDescription back through onClickContent.
 */
@Composable
fun BonusContentPage(
    showOrHideDescription: Boolean,
    isFullScreen: Boolean? = false,
    castState: Int,
    bonusContent: BonusContentModel?,
    videoViewModel: VideoViewModel,
    audioViewModel: AudioViewModel,
    onFullScreen: (Boolean) -> Unit,
    onSettings: () -> Unit,
    onSpeedSettings: () -> Unit,
    onClickContent: (Boolean) -> Unit = {}
) {
    Box(
        modifier = if (isFullScreen == true) Modifier.fillMaxSize() else
            Modifier.padding(
                bottom = 125.dp
            ),
        contentAlignment = Alignment.Center
    ) {
        when (bonusContent?.mediaType) {
            // Audio passes isFullScreen = false whatever the screen state is, so its player keeps
            // the fixed height.
            BONUS_CONTENT_AUDIO -> {
                MediaPlayer(
                    true,
                    showOrHideDescription,
                    bonusContent,
                    videoViewModel,
                    audioViewModel,
                    height = 42.dp,
                    castState = castState,
                    isFullScreen = false,
                    onFullScreen = onFullScreen,
                    onSettings = onSettings,
                    onSpeedSettings = onSpeedSettings,
                    onClickContent = { onClickContent(showOrHideDescription) }
                )
            }

            BONUS_CONTENT_VIDEO -> {
                MediaPlayer(
                    false,
                    showOrHideDescription,
                    bonusContent,
                    videoViewModel,
                    audioViewModel,
                    height = 260.dp,
                    castState = castState,
                    isFullScreen = isFullScreen,
                    onFullScreen = onFullScreen,
                    onSettings = onSettings,
                    onSpeedSettings = onSpeedSettings,
                    onClickContent = { onClickContent(showOrHideDescription) }
                )
            }

            // The outer clickable and the image's own onClick both call onClickContent, so a tap
            // on the image or on the space around it toggles full screen the same way.
            BONUS_CONTENT_IMAGE -> {
                val interactionSource = remember { MutableInteractionSource() }
                Box(
                    modifier = Modifier
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = {
                                onClickContent(showOrHideDescription)
                            }
                        ),
                    contentAlignment = Alignment.TopStart
                ) {

                        // Zoom is capped at four times the fitted size.
                        val imageState = rememberZoomableState(
                            zoomSpec = ZoomSpec(maxZoomFactor = 4.0f)
                        )

                        val imageUrl = bonusContent.mediaUrl

                        // ContentScale.Fit shows the whole image inside the rounded frame, with
                        // the title used as its content description.
                        ZoomableAsyncImage(
                            model = imageUrl,
                            contentDescription = bonusContent.title,
                            modifier = Modifier
                                .clip(RoundedCornerShape(8.dp))
                                .fillMaxSize(),
                            state = rememberZoomableImageState(imageState),
                            contentScale = ContentScale.Fit,
                            alignment = Alignment.Center,
                            onClick = {
                                onClickContent(showOrHideDescription)
                            }
                        )
                }
            }

            else -> {}
        }
    }
}

/**
 * Wraps MediaPlayerView for audio and video. The outer box fills the parent and turns any tap
 * outside the player's own controls into onClickContent. The inner box is centred at the given
 * height only when isFullScreen is false. A true or null value fills the parent, while the view
 * still receives null as false.
 */
@Composable
fun MediaPlayer(
    isAudioPlayer: Boolean,
    showOrHideDescription: Boolean,
    bonusContent: BonusContentModel?,
    videoViewModel: VideoViewModel,
    audioViewModel: AudioViewModel,
    height: Dp,
    castState: Int,
    isFullScreen: Boolean? = false,
    onFullScreen: (Boolean) -> Unit,
    onSettings: () -> Unit,
    onSpeedSettings: () -> Unit,
    onClickContent: (Boolean) -> Unit = {}
) {
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                indication = null,
                interactionSource = interactionSource,
                onClick = {
                    onClickContent(showOrHideDescription)
                }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier =
            if (isFullScreen == false)
                Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth()
                    .height(height)
            else Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The key is the media URL, with an empty string when the item is missing. Play and
            // volume go straight to the video view model. Cast sends the whole bonus item, and
            // does nothing when there is no item.
            MediaPlayerView(
                key = bonusContent?.mediaUrl ?: "",
                onFullScreen = onFullScreen,
                onSettings = onSettings,
                isFullScreen = isFullScreen ?: false,
                settingsOpened = false,
                onSpeedSettings = onSpeedSettings,
                videoViewModel = videoViewModel,
                audioViewModel = audioViewModel,
                onPlay = {
                    videoViewModel.play()
                },
                onCast = {
                    videoViewModel.castBonusContent(bonusContent ?: return@MediaPlayerView)
                },
                onVolume = {
                    videoViewModel.volume()
                },
                castState = castState,
                isAudioPlayer = isAudioPlayer
            )
        }
    }
}

// A button is shown when its "disable" flag is true
@Composable
fun SwipePageController(
    onPrev: () -> Unit,
    onNext: () -> Unit,
    disableNext: Boolean? = false,
    disablePrev: Boolean? = false,
    visible: Boolean? = false,
    modifier: Modifier = Modifier,
) {
    // A null visible counts as shown. The default of false hides the controller when the argument
    // is left out.
    AnimatedVisibility(
        visible = visible ?: true,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        Row(
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each button sits on a translucent black circle so it stays visible over any
            // background.
            if (disablePrev == true) {
                SingleClickIconButton(
                    colors = IconButtonDefaults.iconButtonColors(
                        containerColor = Color.Black.copy(alpha = 0.4f)
                    ),
                    onClick = onPrev
                ) {
                    Icon(imageVector = Icons.Filled.KeyboardArrowLeft, contentDescription = null)
                }
            }
            // The weighted spacer stays even when a button is hidden. It keeps previous at the
            // left edge and next at the right edge.
            Spacer(modifier = Modifier.weight(1f))
            if (disableNext == true) {
                SingleClickIconButton(
                    colors = IconButtonDefaults.iconButtonColors(
                        containerColor = Color.Black.copy(alpha = 0.4f)
                    ),
                    onClick = onNext
                ) {
                    Icon(imageVector = Icons.Filled.KeyboardArrowRight, contentDescription = null)
                }
            }
        }
    }
}

/**
 * The top bar for the normal view: a back button, the position counter and, for video only, a cast
 * button. Back, both from the button and from the system, runs the caller's onBack, releases the
 * player and pops the destination. The bar leaves composition in full screen, and its back handler
 * goes with it.
 */
@Composable
fun BonusContentTopBar(
    videoViewModel: VideoViewModel,
    navigator: DestinationsNavigator?,
    bonusContentModel: BonusContentModel,
    navController: NavHostController,
    showImageOptions: Boolean,
    text: String,
    castState: Int,
    onBack: (() -> Unit)? = null
) {
    BackHandler(
        onBack = {
            onBack?.invoke()
            videoViewModel.release()
            navigator?.popBackStack()
        }
    )

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(58.dp)
            .padding(
                horizontal = 8.dp
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The back button is sized at 25 dp. The spacer used for non-video items matches that
        // width, so SpaceBetween keeps the counter centred.
        SingleClickIconButton(
            modifier = Modifier.size(25.dp),
            onClick = {
                onBack?.invoke()
                videoViewModel.release()
                navigator?.popBackStack()
            },
            colors = IconButtonDefaults.iconButtonColors(
                containerColor = background
            )
        ) {
            Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
        }

        Text(
            text = text,
            style = TextStyle(
                color = Color.White,
                fontSize = 16.nonScaledSp,
                fontWeight = FontWeight(700)
            )
        )

        // Only video items can be cast. Audio and images get an empty 25 dp slot in place of the
        // cast button.
        if (bonusContentModel.mediaType == BONUS_CONTENT_VIDEO) {
            VideoCastButton(
                castState,
                false,
                bgColor = iconButtonBackground
            )
        } else {
            Spacer(modifier = Modifier.width(25.dp))
        }
    }
}

/**
 * Registers the gallery sheet next to HOME. The image URL travels as an optional query argument;
 * a missing argument becomes an empty string, so both actions always receive a non-null URL.
 */
@OptIn(ExperimentalMaterialNavigationApi::class, ExperimentalPermissionsApi::class)
fun NavGraphBuilder.bonusContentBottomSheet(
    navController: NavHostController,
    navigator: DestinationsNavigator?,
    bonusContentDetailViewModel: BonusContentViewModel
) {
    // The sheet opens by navigating to "sheet?bonusContentUrl=" followed by the image URL. The
    // same constant names both the query key and the argument that is read back.
    bottomSheet(route = "sheet?$BONUS_CONTENT_URL={$BONUS_CONTENT_URL}") {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val writeExternalPermissionState = rememberPermissionState(
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Saveable, so SaveImageAction keeps whether the write permission was already asked for
        // across rotation.
        val permissionRequested = rememberSaveable { mutableStateOf(false) }
        val selectedBonusContentUrl = it.arguments?.getString(BONUS_CONTENT_URL).orEmpty()
        // Share and download both act on the URL from the route. Cancel closes the sheet by
        // popping it.
        BonusContentGalleryBottomSheet(
            onShare = ShareImageAction(
                bonusContentViewModel = bonusContentDetailViewModel,
                bonusContentUrl = selectedBonusContentUrl,
                scope = scope,
                context = context,
                navController = navController
            ),
            onDownload = SaveImageAction(
                bonusContentViewModel = bonusContentDetailViewModel,
                bonusContentUrl = selectedBonusContentUrl,
                scope = scope,
                context = context,
                writeExternalPermissionState = writeExternalPermissionState,
                navController = navController,
                permissionRequested = permissionRequested
            ),
            onCancel = { closeBottomSheet(navController) }
        )
    }
}

/**
 * Pops the top entry of the sheet's nav controller. While the gallery sheet is open, that entry is
 * the sheet, and HOME is shown again.
 */
fun closeBottomSheet(navController: NavController) {
    navController.popBackStack()
}

/**
 * The name of the route argument that carries the selected image URL into the gallery sheet.
 */
const val BONUS_CONTENT_URL = "bonusContentUrl"
/**
 * mediaType values are matched by exact string equality. An item whose type matches none of these
 * three gets no viewer, no play notice and no cast button.
 */
const val BONUS_CONTENT_IMAGE = "image"
const val BONUS_CONTENT_VIDEO = "video"
const val BONUS_CONTENT_AUDIO = "audio"
