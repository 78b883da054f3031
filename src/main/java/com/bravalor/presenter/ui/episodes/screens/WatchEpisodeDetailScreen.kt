/*
 * Shows one video episode: a player with cast and download controls, the episode's details and
 * upsell actions, and its comments, and switches to a player-only full-screen layout in landscape.
 * WatchEpisodeDetail is the navigation entry. It collects the episode view model's UI state, the
 * video view model's playback state, connectivity and the rotation setting, and holds the screen's
 * dialog and picker flags. It starts playback through side effects keyed on connectivity and on
 * the loaded episode, then hands the episode and a set of callbacks to WatchEpisodeDetailScreen,
 * which draws the layout and reports taps back. Likes and downloads act only while the network is
 * available, and the back paths release the video player before leaving.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.material3.ExperimentalMaterial3Api
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.util.Log
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.runtime.collectAsState
import androidx.media3.common.util.UnstableApi
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.ContentWarning
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.R
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.service.deeplink.DeepLink
import com.bravalor.presenter.ui.destinations.ListenEpisodeDetailDestination
import com.bravalor.presenter.ui.episodes.activities.BonusContentDetailScreenActivity
import com.bravalor.presenter.ui.episodes.activities.BonusContentListActivity
import com.bravalor.presenter.ui.episodes.composables.CommentsList
import com.bravalor.presenter.ui.episodes.viewmodels.EpisodeDetailViewModel
import com.bravalor.presenter.ui.home.components.DeepLinkHandler
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.home.viewmodels.video.SessionUrlInterceptor
import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavActivity
import com.bravalor.presenter.ui.widget.ContentWarningDescriptionToast
import com.bravalor.presenter.ui.widget.ExternalLinkDialog
import com.bravalor.presenter.ui.widget.ConnectivityInternetView
import com.bravalor.presenter.ui.widget.account.upgrade.EnableAllFeatureDialog
import com.bravalor.presenter.ui.widget.video.KeepScreenOn
import com.bravalor.presenter.ui.widget.video.ResolutionPicker
import com.bravalor.presenter.ui.widget.video.VideoSpeedPicker
import com.bravalor.presenter.utils.openUrl
import com.bravalor.presenter.utils.rotationSettingAsFlow
import com.bravalor.presenter.utils.isRotationLocked
import com.bravalor.presenter.utils.network.ConnectionObserverActivity
import com.bravalor.presenter.utils.network.ConnectivityObserver
import com.bravalor.utilities.AppState
import com.bravalor.utilities.debounce
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import com.bravalor.network.entities.UserProfile
import com.bravalor.presenter.ui.authentication.components.ButtonWithIcon
import com.bravalor.presenter.ui.episodes.composables.BonusContentGrid
import com.bravalor.presenter.ui.episodes.composables.LikeButton
import com.bravalor.presenter.ui.episodes.composables.MediaPlayerView
import com.bravalor.presenter.ui.home.components.CategoryInfoPill
import com.bravalor.presenter.ui.home.components.MediaReferenceHtmlText
import com.bravalor.presenter.ui.home.components.TierChip
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.darkGray
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.widget.ContentWarningsWidget
import com.bravalor.presenter.ui.widget.account.upgrade.BuyEpisodeDialog
import com.bravalor.presenter.ui.widget.account.upgrade.UpgradeToPlusDialog
import com.bravalor.presenter.ui.widget.comments.IndividualCommentState
import com.bravalor.presenter.ui.widget.downloads.DownloadStateIndicator
import com.bravalor.presenter.ui.widget.downloads.DownloadStateToast
import com.bravalor.presenter.ui.widget.video.VideoCastButton
import com.bravalor.presenter.utils.FlagsUtils
import com.bravalor.presenter.utils.formatThousands
import com.bravalor.presenter.utils.getBrush
import com.bravalor.presenter.utils.getIcon
import com.bravalor.presenter.utils.getLeadingIcon
import com.bravalor.presenter.utils.nonScaledSp
import com.bravalor.presenter.utils.toFormatCompleteDate

/**
 * Screen entry that owns all state with side effects. Only the episode is passed down to
 * WatchEpisodeDetailScreen; the dialogs, resolution and speed pickers, loader and content-warning
 * toast are drawn here. The `model` argument is the episode the screen was opened with, and
 * `uiState.episodeModel` is the episode the view model loaded. Both are read: access is checked on
 * `model`, while the media item is built from the loaded episode.
 */
@OptIn(ExperimentalMaterial3Api::class, UnstableApi::class)
@Composable
@EpisodeWatchDetailNavGraph(start = true)
@Destination
fun WatchEpisodeDetail(
    navigator: DestinationsNavigator? = null,
    model: EpisodeModel? = null,
    audioViewModel: AudioViewModel,
    videoViewModel: VideoViewModel,
    viewModel: EpisodeDetailViewModel = hiltViewModel(),
    audioServiceHandler: AudioServiceHandler,
    appState: AppState,
    episodeSessionUrlInterceptor: SessionUrlInterceptor,
    deepLink: DeepLink
) {
    val configuration = LocalConfiguration.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Built once, so quick repeated taps collapse into one call.
    val debouncedLike = remember(scope) {
        debounce<EpisodeModel>(coroutineScope = scope) { viewModel.likeAndDisLikeEpisode(it) }
    }
    // The screen requires a host that is a ConnectionObserverActivity. Its observer supplies the
    // network status, and its requestedOrientation is reset below.
    val activity = (context as ConnectionObserverActivity)
    // Seeded with the observer's current status, so the first composition already has a value
    // before the flow emits.
    val connectivityStatus by activity.connectivityObserver.observe()
        .collectAsState(initial = activity.connectivityObserver.connectionStatus)
    // The lock state is read synchronously as the initial value, then updated whenever the system
    // rotation setting changes.
    val rotationLocked = context.rotationSettingAsFlow().collectAsState(
        initial = isRotationLocked(context)
    )
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val videoState by videoViewModel.videoState.collectAsState()
    // This is null until the view model has loaded the episode. Until then only the overlays below
    // can show.
    val episode = uiState.episodeModel
    // This holds the last orientation seen in the configuration. It is only used to decide full
    // screen.
    var currentOrientation by remember { mutableIntStateOf(configuration.orientation) }
    // The saveable flags survive the configuration change that a rotation causes, so open dialogs
    // and pickers stay open across a turn of the device.
    var isEnableAllDialogOpen = rememberSaveable { mutableStateOf(false) }
    var isFullscreen = rememberSaveable { mutableStateOf(false) }
    // Seeded with whether the audio service is already playing. It is rewritten with the same
    // check when this screen leaves composition.
    var isStickPlayerAudioEnable = rememberSaveable { mutableStateOf(audioServiceHandler.isPlaying()) }
    var showSettings = rememberSaveable { mutableStateOf(false) }
    var showSpeedSelector = rememberSaveable { mutableStateOf(false) }
    // Mirrors the player's raw position. It is passed as cachedProgress only while
    // useCachedProgress is true; otherwise null is passed.
    var progress = rememberSaveable { mutableLongStateOf(0L) }
    var useCachedProgress = rememberSaveable { mutableStateOf(false) }
    val externalLinkUrl = rememberSaveable { mutableStateOf("") }
    val showExternalLinkDialog = rememberSaveable {
        mutableStateOf(false)
    }
    // Plain remember rather than saveable, so a rotation clears the selected warning and its
    // toast.
    var contentWarningSelected = remember { mutableStateOf<ContentWarning?>(null) }
    val scrollState = rememberScrollState()
    val userUIState by appState.userUIState.collectAsStateWithLifecycle()
    // The effect restarts whenever the lock setting flips. While rotation is unlocked, it waits
    // three seconds and then hands the orientation back to the system. A flip back to locked
    // within those three seconds cancels the pending reset.
    LaunchedEffect(rotationLocked.value) {
        if (rotationLocked.value.not()) {
            delay(3.seconds)
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }
    // Full screen follows orientation. For example, turning the phone to landscape gives
    // ORIENTATION_LANDSCAPE, so isFullscreen becomes true and the child draws only the player;
    // turning it back to portrait sets the flag false again.
    LaunchedEffect(configuration) {
        currentOrientation = configuration.orientation
        isFullscreen.value = currentOrientation == Configuration.ORIENTATION_LANDSCAPE
    }

    LaunchedEffect(videoState.rawProgress) {
        // A null raw progress is stored as 0.
        progress.longValue = videoState.rawProgress ?: 0L
    }

    // The callback is registered once. It releases the video player whenever the view model calls
    // it.
    LaunchedEffect(true) {
        viewModel.bonusContentMediaObserver {
            videoViewModel.release()
        }
    }

    LaunchedEffect(Unit) {
        // The player is prepared once with this context before media items are added to it.
        videoViewModel.setUp(context)
    }

    // This runs with the initial status and again on every connectivity change. The first run can
    // see a null episode, because the loaded episode may not have arrived yet.
    LaunchedEffect(connectivityStatus) {
        initVideo(
            episode,
            viewModel,
            audioServiceHandler,
            model,
            connectivityStatus
        )
    }

    // On leaving composition, records whether the audio service is still playing.
    DisposableEffect(true) {
        onDispose {
            audioServiceHandler.let {
                isStickPlayerAudioEnable.value = it.isPlaying()
            }
        }
    }

    // Runs each time the loaded episode changes, and skips a null episode or one with an empty id.
    // Online, the media source is enabled only when a user profile exists and the episode the
    // screen was opened with has access. For example, a profile present but `model` null gives
    // false.
    LaunchedEffect(episode) {
        if (episode != null && episode.id.isNotEmpty()) {
            if (connectivityStatus == ConnectivityObserver.NetworkStatus.Available) {
                val hasAccess = uiState.userProfile != null && model?.hasAccess == true
                val cachedProgress = if (useCachedProgress.value) progress.longValue else null
                videoViewModel.addMediaItem(
                    episodeModel = episode, enableMediaSource = hasAccess,
                    sessionUrlInterceptor = episodeSessionUrlInterceptor,
                    cached = false,
                    cachedProgress = cachedProgress
                )
            } else {
                // Offline, the downloaded copy is played with no access flag and no session
                // interceptor.
                videoViewModel.addMediaItem(
                    episodeModel = episode, cached = true
                )
            }
        }
    }

    // This dialog opens when a download is tapped without premium access. Both dismissing and
    // joining clear the local flag and the view model's flag, so the two stay in step; joining
    // also opens the subscription screen.
    EnableAllFeatureDialog(
        showDialog = isEnableAllDialogOpen.value,
        onDismiss = {
            isEnableAllDialogOpen.value = false
            viewModel.hideAllFeatureDialog()
        },
        title = stringResource(R.string.access_all_features_label)
    ) {
        isEnableAllDialogOpen.value = false
        viewModel.hideAllFeatureDialog()
        context.startActivity(Intent(context, SubscriptionNavActivity::class.java))
    }

    // The linked episode carries only the id and media type from the link. Audio stops the video,
    // starts audio playback and moves to the listen screen. Video re-runs initVideo with the
    // linked episode as the model. Any other media type is ignored.
    DeepLinkHandler(deepLink = deepLink, onPlayEpisode = { mediaType, contentId ->
        Log.d("DeepLinkHandler", "Watch Detail ContentId: $contentId")
        val linkedEpisode = EpisodeModel(
            id = contentId, mediaType = mediaType
        )
        if (mediaType == EpisodeModel.MediaType.AUDIO) {
            videoViewModel.release()
            audioViewModel.play(linkedEpisode, context, false, false)
            navigator?.navigate(ListenEpisodeDetailDestination(episode = linkedEpisode)) {
            }
        } else if (mediaType == EpisodeModel.MediaType.VIDEO) {
            scope.launch {
                // Cleared before initVideo, so the position of the previous video is not reused
                // for the linked one.
                useCachedProgress.value = false
                initVideo(
                    episode,
                    viewModel,
                    audioServiceHandler,
                    linkedEpisode,
                    connectivityStatus
                )
            }
        }
    })

    // Links from the comments and from the HTML extras are routed through the confirmation dialog
    // instead of being opened directly.
    val onOpenLink: (String) -> Unit = {
        showExternalLinkDialog.value = true
        externalLinkUrl.value = it
    }

    // Releases the player before leaving. The activity is finished only when there is no
    // navigator; when popBackStack returns false, nothing else happens.
    val goBack: () -> Unit = {
        videoViewModel.release()
        navigator?.popBackStack() ?: activity.finish()
    }

    // A load error leaves the screen as soon as the flag turns true.
    LaunchedEffect(uiState.episodeError) {
        if (uiState.episodeError) {
            goBack()
        }
    }
    KeepScreenOn()
    Box(
        modifier = Modifier
            .fillMaxSize()
            // Any touch on the screen dismisses the selected content warning.
            .pointerInput(Unit) {
                // Events are only observed, not consumed, so the same touch still reaches the
                // buttons and the player underneath. The loop keeps running until the modifier
                // leaves composition, because its key never changes.
                awaitPointerEventScope {
                    while (true) {
                        awaitPointerEvent()
                        contentWarningSelected.value = null
                    }
                }
            },
        contentAlignment = Alignment.TopStart
    ) {

        if (episode != null) {
            // The arguments are positional, so their order must match the parameter list. The
            // trailing lambdas are, in order: like, full screen, download, bonus detail, bonus
            // list, settings, speed, open link, content warning and back.
            WatchEpisodeDetailScreen(
                uiState.userProfile,
                episode,
                videoViewModel,
                audioViewModel,
                episode.commentsCount,
                isFullscreen.value,
                appState,
                showSettings.value,
                navigator,
                scrollState,
                {
                    // Offline, a like is ignored. Like and dislike both go through one call.
                    if (connectivityStatus == ConnectivityObserver.NetworkStatus.Available) {
                        debouncedLike(episode)
                    }
                },
                { fullScreen ->
                    isFullscreen.value = fullScreen
                    // The state is updated first, and the same value is then passed on to
                    // setFullScreen.
                    setFullScreen(scope, activity, isFullscreen.value)
                },
                {
                    // Offline, a download tap is ignored. Without premium access, the tap opens
                    // the upgrade dialog instead.
                    if (connectivityStatus == ConnectivityObserver.NetworkStatus.Available) {
                        if (episode.hasPremiumAccess) {
                            viewModel.download(episode) { status ->
                                if (videoViewModel.videoState.value.currentEpisode?.id == status.id) {
                                    // A status is applied to the player only when it belongs to
                                    // the episode currently loaded in it. This way, a download
                                    // that finishes after switching episodes does not mark the
                                    // wrong one.
                                    videoViewModel.updateEpisodeDownloadState(status.downloadState, status.workId)
                                }
                            }
                        } else {
                            isEnableAllDialogOpen.value = true
                        }
                    }
                },
                { index ->
                    BonusContentDetailScreenActivity.navigate(
                        context,
                        episode.id,
                        index,
                        emptyList(),
                        BonusContentDetailScreenActivity.ORIGIN.ORIGIN_WATCH
                    )
                },
                {
                    // The index given by the grid is ignored here; the list opens for the whole
                    // episode.
                    BonusContentListActivity.navigate(episode.id, context)
                },
                { showSettings.value = !showSettings.value },
                { showSpeedSelector.value = !showSpeedSelector.value },
                onOpenLink,
                { contentWarningSelected.value = it },
                goBack
            )
            // The comments are wrapped in a view that is told whether the network is available.
            ConnectivityInternetView(connectivityStatus == ConnectivityObserver.NetworkStatus.Available) {
                // The comments are hidden in full screen. Only the premium path passes a reported
                // count back to the view model.
                CommentsList(
                    objectId = episode.id, totalCommentCount = episode.commentsCount,
                    episodeTier = episode.episodeTier,
                    state = userUIState,
                    visible = isFullscreen.value.not(),
                    onJoinNow = {
                        context.startActivity(Intent(context, SubscriptionNavActivity::class.java))
                    },
                    onCommentCount = { count ->
                        if (episode.hasPremiumAccess) {
                            viewModel.updateCommentCount(count)
                        }
                    },
                    onOpenLink = onOpenLink,
                    onSearchUserProfile = ProfileClickHandler(context),
                    onOpenEmail = SendEmailListener(context)
                )
            }
        }
        // Confirming closes the dialog and opens the URL; dismissing only closes it.
        ExternalLinkDialog(
            showExternalLinkDialog.value,
            externalLinkUrl.value,
            { showExternalLinkDialog.value = false }
        ) { url ->
            showExternalLinkDialog.value = false
            context.openUrl(url)
        }
        AnimatedVisibility(
            showSettings.value,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // A null resolution list is shown as empty. Choosing a resolution applies it and
            // closes the picker, just as dismissing does.
            ResolutionPicker(
                videoState.resolutions ?: emptyList(),
                videoState.selectedVideoFormat,
                isFullscreen.value,
                { resolution ->
                    videoViewModel.setVideoResolution(resolution)
                    showSettings.value = false
                },
                { showSettings.value = false }
            )
        }
        AnimatedVisibility(
            showSpeedSelector.value,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // Choosing a speed applies it and closes the picker; the first callback only closes
            // it.
            VideoSpeedPicker(
                { showSpeedSelector.value = false },
                { speed ->
                    videoViewModel.setVideoSpeed(speed)
                    showSpeedSelector.value = false
                }
            )
        }
        // A null loading flag is treated as not loading. The transparent box covers the whole
        // screen around the spinner.
        if (uiState.isLoading == true) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Transparent),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    color = magenta,
                )
            }
        }
    }
    // As a later sibling this box is drawn above the content. The toast sits 100dp above the
    // bottom edge and shows only while a warning is selected.
    Box(
        modifier = Modifier
            .fillMaxSize(), contentAlignment = Alignment.BottomCenter
    ) {
        ContentWarningDescriptionToast(Modifier.padding(bottom = 100.dp),
            contentWarningSelected.value,
            onDismiss = { contentWarningSelected.value = null })
    }
}

/**
 * Draws the episode with no side effects beyond its own three upsell dialog flags; everything else
 * goes through the callbacks. In portrait it shows the top bar, an inline player and the scrolling
 * details. In full screen it shows only the player.
 */
@Composable
fun WatchEpisodeDetailScreen(
    profile: UserProfile?,
    episodeModel: EpisodeModel,
    videoViewModel: VideoViewModel,
    audioViewModel: AudioViewModel,
    commentCount: Int? = 0,
    isFullScreen: Boolean = false,
    appState: AppState,
    settingsOpened: Boolean,
    navigator: DestinationsNavigator?,
    scrollState: ScrollState,
    onLiked: () -> Unit,
    onFullScreen: (Boolean) -> Unit,
    onDownloadClick: () -> Unit,
    onGoToBonusContentDetail: ((index: Int) -> Unit)? = null,
    onGoToBonusContentList: ((index: Int) -> Unit)? = null,
    onSettings: (() -> Unit)? = null,
    onSpeedSettings: (() -> Unit)? = null,
    onOpenLink: (String) -> Unit,
    onContentWarningClick: (ContentWarning) -> Unit = {},
    onBack: () -> Unit = {},
) {
    val context = LocalContext.current

    // These flags open the buy dialog, the Plus upgrade dialog and the all-features dialog. They
    // are raised by the locked-episode buttons, the bonus grid and a like tapped without premium
    // access.
    val showBuyDialog = rememberSaveable { mutableStateOf(false) }
    // Cast state and playback state are read here so that the cast button and the players draw
    // their current state.
    val castSession by videoViewModel.castManager.castSessionState.collectAsState()
    val videoState by videoViewModel.videoState.collectAsState()

    BuyEpisodeDialog(
        showDialog = showBuyDialog.value,
        episodeModel = episodeModel,
        onDismiss = { showBuyDialog.value = false }
    )

    val showPlusDialog = rememberSaveable { mutableStateOf(false) }
    val enableAllFeatureDialog = rememberSaveable { mutableStateOf(false) }

    // This dialog is raised by a like tapped without premium access. Joining closes it and opens
    // the subscription screen.
    EnableAllFeatureDialog(
        showDialog = enableAllFeatureDialog.value,
        onDismiss = { enableAllFeatureDialog.value = false },
        title = stringResource(id = R.string.access_all_features_label),
        onJoinClick = {
            enableAllFeatureDialog.value = false
            val i = Intent(context, SubscriptionNavActivity::class.java)
            context.startActivity(i)
        }
    )

    // This dialog is raised by the join button and by the bonus grid's join action. It receives
    // the profile and the episode, and joining leads to the same subscription screen.
    UpgradeToPlusDialog(
        profile = profile,
        episode = episodeModel,
        title = stringResource(id = R.string.need_more_label),
        showDialog = showPlusDialog.value,
        onDismiss = { showPlusDialog.value = false },
        onJoinClick = {
            showPlusDialog.value = false
            val i = Intent(context, SubscriptionNavActivity::class.java)
            context.startActivity(i)
        }
    )

    // Back leaves full screen first, otherwise navigates back
    BackHandler(onBack = remember(isFullScreen, onFullScreen, onBack) {
        {
            // The lambda is rebuilt when isFullScreen changes, so back always tests the current
            // value rather than the one from the first composition.
            if (isFullScreen) {
                onFullScreen(false)
            } else {
                onBack()
            }
        }
    })

    // The two branches are exclusive. Portrait draws the whole page with an inline player whose
    // isFullScreen is false. The else branch draws a single MediaPlayerView that is told it is
    // full screen.
    if (!isFullScreen)
        Column(modifier = Modifier.fillMaxSize()) {
            DownloadStateToast(appState = appState)
            // The comment-state handler needs a navigator, so it is left out when the screen is
            // opened without one.
            navigator?.let {
                IndividualCommentState(
                    navigator = navigator,
                    appState = appState
                )
            }
            Box(modifier = Modifier.height(270.dp), contentAlignment = Alignment.TopStart) {
                Column {
                    Row(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The on-screen back button calls onBack directly. In portrait this
                        // matches what the BackHandler does.
                        IconButton(
                            onClick = onBack,
                            modifier = Modifier.size(34.dp),
                            colors = IconButtonDefaults.iconButtonColors(
                                containerColor = darkGray
                            )
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.arrow_left),
                                contentDescription = "back",
                                modifier = Modifier.size(16.dp)
                            )
                        }
                        Spacer(modifier = Modifier.weight(1f))
                        // The cast animation plays when the video state asks for it. The callback
                        // tells the view model it has finished, so it does not play again.
                        VideoCastButton(
                            castState = castSession,
                            onPlayer = false,
                            size = 34.dp,
                            iconSize = 16.dp,
                            bgColor = darkGray,
                            animate = videoState.animateCasting,
                            onAnimationFinished = videoViewModel::castButtonDidAnimate
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        // The icon reflects the episode's stored download state. A tap goes to the
                        // caller, which applies the network and premium checks.
                        DownloadStateIndicator(
                            size = 34.dp,
                            downloadState = episodeModel.downloadState,
                            iconSize = 16.dp,
                            backgroundColor = darkGray,
                            onDownloadClick = onDownloadClick
                        )
                    }

                    Spacer(modifier = Modifier.height(8.dp))
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(260.dp), contentAlignment = Alignment.TopStart
                    ) {
                        // The player is keyed by episode id. The remembered wrappers turn the
                        // nullable settings callbacks into non-null ones that do nothing when the
                        // callback is absent.
                        MediaPlayerView(
                            key = episodeModel.id,
                            onFullScreen = onFullScreen,
                            onSettings = remember(onSettings) {
                                {
                                    onSettings?.invoke()
                                }
                            },
                            onSpeedSettings = remember(onSpeedSettings) {
                                {
                                    onSpeedSettings?.invoke()
                                }
                            },
                            videoViewModel = videoViewModel,
                            audioViewModel = audioViewModel,
                            onPlay = { videoViewModel.play() },
                            onCast = { videoViewModel.castThisEpisode() },
                            isFullScreen = false,
                            settingsOpened = settingsOpened,
                            isAudioPlayer = false,
                            castState = castSession
                        )
                    }
                }
            }

            Box(modifier = Modifier.fillMaxHeight(), contentAlignment = Alignment.TopStart) {
                // The scroll state belongs to the caller, so the reading position is kept when the
                // screen switches to full screen and back.
                Column(
                    modifier = Modifier
                        .background(background)
                        .verticalScroll(scrollState)
                ) {
                    Spacer(modifier = Modifier.height(30.dp))
                    Column(
                        modifier = Modifier
                            .padding(horizontal = 20.dp)
                            .fillMaxWidth()
                    ) {
                        Row(
                            modifier = Modifier,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The chip's icon, leading icon and brush all come from the episode's
                            // tier.
                            TierChip(
                                tierIcon = episodeModel.episodeTier.getIcon,
                                leadingIcon = episodeModel.episodeTier.getLeadingIcon,
                                brush = episodeModel.episodeTier.getBrush,
                            )
                            Spacer(modifier = Modifier.width(10.dp))
                            CategoryInfoPill(categoryName = episodeModel.category.name)
                        }
                        Text(
                            text = episodeModel.name,
                            style = BravaLorTypography.header2.copy(fontSize = 32.nonScaledSp)
                        )
                        Spacer(Modifier.height(10.dp))
                        Text(
                            text = episodeModel.publishDate.toFormatCompleteDate(),
                            style = BravaLorTypography.subheadline.copy(fontSize = 14.nonScaledSp)
                        )
                        Spacer(Modifier.height(10.dp))
                        ContentWarningsWidget(
                            contentWarnings = episodeModel.contentWarnings,
                            onContentWarningClick = onContentWarningClick
                        )
                        Spacer(Modifier.height(20.dp))
                        Row(
                            modifier = Modifier,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    imageVector = ImageVector.vectorResource(id = R.drawable.eye),
                                    contentDescription = "listen",
                                    modifier = Modifier.size(16.dp),
                                    tint = Color.White
                                )
                                Spacer(modifier = Modifier.width(5.dp))
                                // The view count is formatted with thousands grouping before the
                                // label is added.
                                Text(
                                    text = "${episodeModel.viewCount.formatThousands()} Viewers",
                                    style = BravaLorTypography.caption1.copy(fontSize = 12.nonScaledSp)
                                )
                            }
                            Spacer(modifier = Modifier.width(20.dp))
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                Icon(
                                    imageVector = ImageVector.vectorResource(id = R.drawable.comment),
                                    contentDescription = "listen",
                                    modifier = Modifier.size(16.dp),
                                    tint = Color.White
                                )
                                Spacer(modifier = Modifier.width(5.dp))
                                // The count comes from the caller's parameter rather than from the
                                // episode model.
                                Text(
                                    text = "$commentCount Comments",
                                    style = BravaLorTypography.caption1.copy(fontSize = 12.nonScaledSp)
                                )
                            }
                            Spacer(modifier = Modifier.width(20.dp))

                            // A like reaches the caller only with premium access; without it, the
                            // all-features dialog opens. The caller then also requires the network
                            // to be available.
                            LikeButton(
                                likes = episodeModel.likesCount,
                                liked = episodeModel.liked,
                                onLiked = {
                                    if (episodeModel.hasPremiumAccess)
                                        onLiked()
                                    else enableAllFeatureDialog.value = true
                                }
                            )
                        }
                        // Upsell actions appear only when the episode is not accessible. This is
                        // checked on hasAccess, which is a different flag from the
                        // hasPremiumAccess that gates likes, downloads and comment counts.
                        if (!episodeModel.hasAccess) {
                            Spacer(modifier = Modifier.height(10.dp))
                            Text(
                                text = stringResource(id = R.string.see_full_video_label),
                                style = BravaLorTypography.header4.copy(fontSize = 20.nonScaledSp)
                            )
                            Spacer(Modifier.height(20.dp))
                            ButtonWithIcon(
                                text = stringResource(id = R.string.join_plus_label),
                                onClick = remember(showPlusDialog) {
                                    {
                                        showPlusDialog.value = true
                                    }
                                },
                            )

                            // The buy button appears only while the single-purchase flag is on.
                            if (FlagsUtils.singlePurchase) {
                                Spacer(Modifier.height(10.dp))
                                OutlinedButton(
                                    onClick = remember(showBuyDialog) {
                                        {
                                            // The buy dialog gets the episode model and closes
                                            // itself on dismiss.
                                            showBuyDialog.value = true
                                        }
                                    },
                                    modifier = Modifier.fillMaxWidth(),
                                    colors = ButtonDefaults.outlinedButtonColors(
                                        containerColor = darkGray
                                    ),
                                    border = BorderStroke(width = 1.dp, color = magenta)
                                ) {
                                    Row(
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.Center
                                    ) {
                                        Text(
                                            text = stringResource(id = R.string.buy_for_label),
                                            style = BravaLorTypography.button.copy(
                                                fontSize = 14.nonScaledSp
                                            )
                                        )
                                    }
                                }
                            }
                        }
                        Spacer(modifier = Modifier.height(10.dp))
                        // Trailing whitespace is trimmed, so the description does not add empty
                        // space above the grid.
                        Text(
                            text = episodeModel.description.trimEnd(),
                            modifier = Modifier.fillMaxWidth(),
                            style = BravaLorTypography.bodySmall
                        )
                        // A null bonus list is shown as empty. maxItem is the episode's bonus
                        // count, which need not match the list's size. The grid's join action
                        // opens the Plus dialog.
                        BonusContentGrid(
                            list = episodeModel.bonusContents ?: emptyList(),
                            maxItem = episodeModel.bonusContentsCount,
                            hasPremiumAccess = episodeModel.hasPremiumAccess,
                            onGoToBonusContentDetail = remember(onGoToBonusContentDetail) {
                                {
                                    onGoToBonusContentDetail?.invoke(it)
                                }
                            },
                            onJoinNow = remember(showPlusDialog) {
                                {
                                    showPlusDialog.value = true
                                }
                            },
                            onGoToBonusContentList = remember(onGoToBonusContentList) {
                                {
                                    onGoToBonusContentList?.invoke(it)
                                }
                            }
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        // The HTML extras get 94dp of bottom padding, and a further 125dp spacer
                        // follows, so the last lines can scroll above anything drawn at the bottom
                        // of the screen.
                        MediaReferenceHtmlText(
                            html = episodeModel.htmlExtras,
                            modifier = Modifier
                                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 94.dp),
                            onOpenLink = onOpenLink
                        )
                        Spacer(modifier = Modifier.height(125.dp))
                    }
                }
            }
        }
    else MediaPlayerView(
        key = episodeModel.id,
        onFullScreen = onFullScreen,
        onSettings = remember(onSettings) {
            {
                // In full screen the same settings and speed callbacks are wrapped in the same
                // way, so the pickers drawn by the parent work in both layouts.
                onSettings?.invoke()
            }
        },
        onSpeedSettings = remember(onSpeedSettings) {
            {
                // This does nothing when no speed callback was given.
                onSpeedSettings?.invoke()
            }
        },
        videoViewModel = videoViewModel,
        audioViewModel = audioViewModel,
        onPlay = { videoViewModel.play() },
        onCast = { videoViewModel.castThisEpisode() },
        isFullScreen = true,
        settingsOpened = settingsOpened,
        isAudioPlayer = false,
        castState = castSession
    )
}
