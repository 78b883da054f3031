package com.bravalor.presenter.ui.episodes.screens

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
import com.bravalor.presenter.ui.theme.Magenta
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

@OptIn(UnstableApi::class)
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
    // The host must be a ConnectionObserverActivity; any other host makes this cast throw when the
    // screen first composes.
    val activity = (context as ConnectionObserverActivity)
    val connectivityStatus by activity.connectivityObserver.observe()
        .collectAsState(initial = activity.connectivityObserver.connectionStatus)
    val rotationLocked = context.rotationSettingAsFlow().collectAsState(
        initial = context.isRotationLocked()
    )
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val videoState by videoViewModel.videoState.collectAsState()
    val episode = uiState.episodeModel
    var currentOrientation by remember { mutableIntStateOf(configuration.orientation) }
    var isEnableAllDialogOpen = rememberSaveable { mutableStateOf(false) }
    var isFullscreen = rememberSaveable { mutableStateOf(false) }
    var isStickPlayerAudioEnable = rememberSaveable { mutableStateOf(audioServiceHandler.isPlaying) }
    var showSettings = rememberSaveable { mutableStateOf(false) }
    var showSpeedSelector = rememberSaveable { mutableStateOf(false) }
    var progress = rememberSaveable { mutableLongStateOf(0L) }
    var useCachedProgress = rememberSaveable { mutableStateOf(false) }
    val externalLinkUrl = rememberSaveable { mutableStateOf("") }
    val showExternalLinkDialog = rememberSaveable {
        mutableStateOf(false)
    }
    var contentWarningSelected = remember { mutableStateOf<ContentWarning?>(null) }
    val scrollState = rememberScrollState()
    val userUIState by appState.userUIState.collectAsStateWithLifecycle()
    // Restarts whenever the system rotation setting changes, which cancels a pending delay. When
    // rotation is unlocked, the forced orientation is cleared after 3 seconds, so the sensor can
    // rotate the screen again.
    LaunchedEffect(rotationLocked.value) {
        if (rotationLocked.value.not()) {
            delay(3.seconds)
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }
    // Fullscreen always follows orientation here: landscape turns fullscreen on and portrait turns
    // it off, even if the user picked fullscreen by hand.
    LaunchedEffect(configuration) {
        currentOrientation = configuration.orientation
        isFullscreen.value = currentOrientation == Configuration.ORIENTATION_LANDSCAPE
    }

    // Keeps the last known player position. It is saveable so it survives rotation, and a null
    // position is stored as 0.
    LaunchedEffect(videoState.rawProgress) {
        progress.longValue = videoState.rawProgress ?: 0L
    }

    // Keyed on a constant, so it registers the observer once each time the screen enters
    // composition. Any bonus content media event releases the video player.
    LaunchedEffect(true) {
        viewModel.bonusContentMediaObserver {
            videoViewModel.release()
        }
    }

    LaunchedEffect(Unit) {
        videoViewModel.setUp(context)
    }

    // Runs again on every connectivity change, so an episode that failed to load offline is set up
    // again once the network returns.
    LaunchedEffect(connectivityStatus) {
        initVideo(
            episode,
            viewModel,
            audioServiceHandler,
            model,
            connectivityStatus
        )
    }

    // On leaving the screen, records whether audio is still playing. The saved flag is then
    // restored with the rest of the saveable state.
    DisposableEffect(true) {
        onDispose {
            audioServiceHandler.let {
                isStickPlayerAudioEnable.value = it.isPlaying
            }
        }
    }

    LaunchedEffect(episode) {
        if (episode != null && episode.id.isNotEmpty()) {
            if (connectivityStatus == ConnectivityObserver.NetworkStatus.Available) {
                // Access needs both a loaded user profile and an incoming model that grants
                // access. A null model or a missing profile means no access.
                val hasAccess = uiState.userProfile != null && model?.hasAccess == true
                // A cached position is only resumed when useCachedProgress is set. Otherwise null
                // is passed and the player uses its own start position.
                val cachedProgress = if (useCachedProgress.value) progress.longValue else null
                videoViewModel.addMediaItem(
                    episode = episode, hasAccess = hasAccess,
                    episodeSessionUrlInterceptor = episodeSessionUrlInterceptor,
                    playDefaultVideoUrl = false,
                    cachedProgress = cachedProgress
                )
            } else {
                // Offline, the default video URL is played with no access flag and no session
                // interceptor.
                videoViewModel.addMediaItem(
                    episode = episode, playDefaultVideoUrl = true
                )
            }
        }
    }

    EnableAllFeatureDialog(
        isOpen = isEnableAllDialogOpen.value,
        onDismiss = {
            isEnableAllDialogOpen.value = false
            viewModel.hideAllFeatureDialog()
        },
        stringResource(R.string.access_all_features_label)
    ) {
        isEnableAllDialogOpen.value = false
        viewModel.hideAllFeatureDialog()
        context.startActivity(Intent(context, SubscriptionNavActivity::class.java))
    }

    DeepLinkHandler(deepLink = deepLink, onNavigateToBonusContent = { mediaType, contentId ->
        Log.d("DeepLinkHandler", "Watch Detail ContentId: $contentId")
        val linkedEpisode = EpisodeModel(
            id = contentId, mediaType = mediaType
        )
        if (mediaType == EpisodeModel.MediaType.AUDIO) {
            // Releases video before starting audio, so the two players never play at the same
            // time.
            videoViewModel.release()
            audioViewModel.play(linkedEpisode, context, false, false)
            navigator?.navigate(ListenEpisodeDetailDestination(episode = linkedEpisode)) {
            }
        } else if (mediaType == EpisodeModel.MediaType.VIDEO) {
            scope.launch {
                // A deep-linked video starts fresh rather than resuming the current episode's
                // saved position.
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

    val onOpenLink: (String) -> Unit = {
        showExternalLinkDialog.value = true
        externalLinkUrl.value = it
    }

    // The player is released before leaving. Without a navigator, the whole activity is finished
    // instead.
    val goBack: () -> Unit = {
        videoViewModel.release()
        navigator?.popBackStack() ?: activity.finish()
    }

    // A load error always leaves the screen.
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
                // Events are awaited but never consumed, so child views still get every touch. The
                // loop ends only when the pointerInput is cancelled.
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
                    // Offline, a request to load comments is ignored.
                    if (connectivityStatus == ConnectivityObserver.NetworkStatus.Available) {
                        debounce<Unit>(coroutineScope = scope) {
                            viewModel.loadComments(episode)
                        }(Unit)
                    }
                },
                { fullScreen ->
                    isFullscreen.value = fullScreen
                    // State is updated first, so setFullScreen and the recomposed UI get the same
                    // value.
                    setFullScreen(scope, activity, isFullscreen.value)
                },
                {
                    // Offline, the download action does nothing. Online, users without premium
                    // access see the upgrade dialog instead of a download.
                    if (connectivityStatus == ConnectivityObserver.NetworkStatus.Available) {
                        if (episode.hasPremiumAccess) {
                            viewModel.download(episode) { status ->
                                videoViewModel.updateDownloadStatus(status)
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
                    BonusContentListActivity.navigate(episode.id, context)
                },
                { showSettings.value = !showSettings.value },
                { showSpeedSelector.value = !showSpeedSelector.value },
                onOpenLink,
                { contentWarningSelected.value = it },
                goBack
            )
            // The comments list is shown through the connectivity view, which is told whether the
            // network is available.
            ConnectivityInternetView(connectivityStatus == ConnectivityObserver.NetworkStatus.Available) {
                CommentsList(
                    episodeId = episode.id, commentCount = episode.commentsCount,
                    episodeTier = episode.episodeTier,
                    userUIState = userUIState,
                    isHeaderVisible = isFullscreen.value.not(),
                    onSubscribeClick = {
                        context.startActivity(Intent(context, SubscriptionNavActivity::class.java))
                    },
                    onShowMessage = { message ->
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                    },
                    onCommentPosted = { comment ->
                        viewModel.onCommentPosted(episode, comment)
                    },
                    onOpenLink = onOpenLink,
                    onOpenProfile = { url ->
                        context.openUrl(url)
                    }
                )
            }
        }
        ExternalLinkDialog(
            showExternalLinkDialog.value,
            externalLinkUrl.value,
            { showExternalLinkDialog.value = false }
        ) { url ->
            showExternalLinkDialog.value = false
            // The URL opens only after the user confirms in the dialog. Dismissing the dialog just
            // hides it.
            context.openUrl(url)
        }
        AnimatedVisibility(
            showSettings.value,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            ResolutionPicker(
                videoState.resolutions ?: emptyList(),
                videoState.selectedVideoFormat,
                isFullscreen.value,
                { resolution ->
                    videoViewModel.setResolution(resolution)
                    // Picking a resolution closes the settings overlay, just like dismissing it.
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
            VideoSpeedPicker(
                { showSpeedSelector.value = false },
                { speed ->
                    videoViewModel.setPlaybackSpeed(speed)
                    showSpeedSelector.value = false
                }
            )
        }
        // isLoading is nullable; only an explicit true shows the spinner.
        if (uiState.isLoading == true) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Transparent),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    color = Magenta,
                )
            }
        }
    }
    // Drawn after the main Box, so the warning toast sits above all other content, 100dp above the
    // bottom edge.
    Box(
        modifier = Modifier
            .fillMaxSize(), contentAlignment = Alignment.BottomCenter
    ) {
        ContentWarningDescriptionToast(Modifier.padding(bottom = 100.dp),
            contentWarningSelected.value,
            onDismiss = { contentWarningSelected.value = null })
    }
}
