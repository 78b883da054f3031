package com.bravalor.presenter.ui.episodes.screens

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.R
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.service.deeplink.DeepLink
import com.bravalor.presenter.ui.destinations.WatchEpisodeDetailDestination
import com.bravalor.presenter.ui.episodes.viewmodels.EpisodeDetailViewModel
import com.bravalor.presenter.ui.home.components.DeepLinkHandler
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavActivity
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.widget.account.upgrade.EnableAllFeatureDialog
import com.bravalor.presenter.ui.widget.account.upgrade.UpgradeToPlusDialog
import com.bravalor.presenter.ui.widget.audio.AudioExpiredUrlPopup
import com.bravalor.presenter.ui.widget.comments.IndividualCommentState
import com.bravalor.presenter.ui.widget.downloads.DownloadStateToast
import com.bravalor.presenter.utils.network.ConnectionObserverActivity
import com.bravalor.presenter.utils.network.ConnectivityObserver
import com.bravalor.utilities.AppState
import com.bravalor.utilities.debounce

// Listen episode detail entry composable: wires the view model state, dialogs, deep link
// handling and the playback content together.
@EpisodeListenDetailNavGraph(start = true)
@Destination
@Composable
fun ListenEpisodeDetail(
    autoPlay: Boolean = false,
    navigator: DestinationsNavigator? = null,
    episodeModel: EpisodeModel? = null,
    isAudioDownloaded: Boolean = false,
    audioViewModel: AudioViewModel,
    episodeDetailViewModel: EpisodeDetailViewModel,
    onBack: (() -> Unit)? = null,
    appState: AppState,
    audioServiceHandler: AudioServiceHandler,
    deepLink: DeepLink,
) {
    val watchUiState = episodeDetailViewModel.uiState.collectAsStateWithLifecycle()
    val playingEpisodeState by audioViewModel.episodeState.collectAsState()

    val userUiState = appState.userUIState.collectAsStateWithLifecycle()

    val context = LocalContext.current
    // The host activity must be a ConnectionObserverActivity, because this cast throws a
    // ClassCastException otherwise.
    val activity = context as ConnectionObserverActivity
    val coroutineScope = rememberCoroutineScope()

    // Seeding with the observer's current status means the first composition already has a real
    // value before the flow emits.
    val status by activity.connectivityObserver.observe()
        .collectAsState(initial = activity.connectivityObserver.connectionStatus)

    // dialog state
    val expiredPlayBackUrl = playingEpisodeState.expiredPlayBackUrl
    // toggle dialogs
    var showPlusDialog by rememberSaveable { mutableStateOf(false) }
    var showEnableAllFeatureDialog by rememberSaveable { mutableStateOf(false) }

    // add bonus content media observer
    LaunchedEffect(true) {
        episodeDetailViewModel.bonusContentMediaObserver { audioServiceHandler.onBonusContent() }
    }

    // The key is constant, so this runs once per entry into composition. The status read here is
    // the one at that moment, and later connectivity changes do not refetch.
    LaunchedEffect(true) {
        episodeModel?.let {
            fetchEpisode(episodeDetailViewModel, context, status, it)
        }
    }

    // Keyed on the error flag, so the screen pops once each time the flag changes to true.
    LaunchedEffect(watchUiState.value.episodeError) {
        if (watchUiState.value.episodeError) {
            navigator?.popBackStack()
        }
    }

    // The view model flag is copied into saveable local state. Both dismiss paths also reset the
    // view model flag so it can fire again later.
    LaunchedEffect(watchUiState.value.showAllFeatureDialog) {
        if(watchUiState.value.showAllFeatureDialog == true){
            showEnableAllFeatureDialog = true
        }
    }

    DeepLinkHandler(
        deepLink = deepLink,
        onOpenContentDeepLink = { mediaType, contentId ->
            Log.d("DeepLinkHandler", "Listen Detail ContentId: $contentId")

            val deeplinkModel = EpisodeModel(id = contentId, mediaType = mediaType)

            if (mediaType == EpisodeModel.MediaType.AUDIO && audioViewModel.episodeState.value.currentEpisode?.id != contentId) {
                fetchEpisode(episodeDetailViewModel, context, status, deeplinkModel)
                audioViewModel.play(
                    deeplinkModel,
                    context,
                    false,
                    false,
                )
            }
            if (mediaType == EpisodeModel.MediaType.VIDEO) {
                // Audio is paused before the watch screen opens, and launchSingleTop keeps
                // repeated video links from stacking duplicate watch screens.
                audioViewModel.pause()
                navigator?.navigate(WatchEpisodeDetailDestination(deeplinkModel)) {
                    launchSingleTop = true
                }
            }
        },
    )

    DownloadStateToast(appState)

    // Comment state handling needs a navigator, so it is skipped when none is passed.
    if (navigator != null) {
        IndividualCommentState(navigator, appState, true)
    }

    AudioExpiredUrlPopup(expiredPlayBackUrl = expiredPlayBackUrl,
        onDismiss = { audioViewModel.showExpiredUrlDialog(false) })
    EnableAllFeatureDialog(show = showEnableAllFeatureDialog,
        onDismiss = {
            showEnableAllFeatureDialog = false
            episodeDetailViewModel.hideAllFeatureDialog()
        },
        text = stringResource(id = R.string.access_all_features_label),
        onClick = {
            showEnableAllFeatureDialog = false
            episodeDetailViewModel.hideAllFeatureDialog()
            val intent = Intent(context, SubscriptionNavActivity::class.java)
            context.startActivity(intent)
        })

    // Content appears only after the view model holds an episode. Progress and duration come from
    // the navigation argument, not the fetched model. With no argument they become 0f and 0L.
    watchUiState.value.episodeModel?.let { watchModel ->

        watchModel.copy(progress = episodeModel?.progress ?: 0f,
            durationMs = episodeModel?.durationMs ?: 0L).also { episode ->
            LaunchedEffect(autoPlay) {
                if (autoPlay) {
                    audioViewModel.play(episode, context, false, false)
                }
            }

            // upgrade user
            UpgradeToPlusDialog(userProfile = watchUiState.value.userProfile,
                model = episode,
                text = stringResource(R.string.need_more_label),
                show = showPlusDialog,
                onDismiss = { showPlusDialog = false },
                onClick = {
                    showPlusDialog = false
                    val intent = Intent(context, SubscriptionNavActivity::class.java)
                    context.startActivity(intent)
                })

            // show app content
            ListenEpisodeDetailScreen(appState = userUiState.value,
                userProfile = watchUiState.value.userProfile,
                navigator = navigator,
                model = episode,
                audioServiceHandler = audioServiceHandler,
                audioViewModel = audioViewModel,
                isAudioDownloaded = isAudioDownloaded,
                status = status,
                commentsCount = episode.commentsCount,
                downloadState = watchUiState.value.downloadState
                    ?: EpisodeModel.DownloadState.Idle,
                onPlayerCompleted = {
                    debounce<Unit>(coroutineScope = coroutineScope) {
                        episode.onEpisodeCompleted(
                            model = episodeDetailViewModel,
                        )
                    }.invoke(Unit)
                },
                onCommentsUpdated = {
                    if (episode.hasPremiumAccess) {
                        // Comment count updates are applied only for episodes with premium access.
                        episodeDetailViewModel.updateCommentCount(it)
                    }
                },
                onMarkAsPlayed = { model ->
                    debounce<Unit>(coroutineScope = coroutineScope) {
                        onMarkAsPlayed(episodeDetailViewModel, model, showEnableAllFeatureDialog)
                    }.invoke(Unit)
                },
                onBack = onBack,
                onEpisodeToggled = {
                    debounce<Unit>(coroutineScope = coroutineScope) {
                        onEpisodeToggled(episode,
                            episodeDetailViewModel,
                            showEnableAllFeatureDialog)
                    }.invoke(Unit)
                })
        }
    }

    // This is declared after the content, so the spinner draws on top of it. The flag is compared
    // with true because it may be null.
    if (watchUiState.value.isLoading == true) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                color = magenta
            )
        }
    }
}

private fun fetchEpisode(
    model: EpisodeDetailViewModel,
    context: Context,
    status: ConnectivityObserver.NetworkStatus,
    episodeModel: EpisodeModel,
) {
    // Any status other than Available reads from the cache.
    if (status == ConnectivityObserver.NetworkStatus.Available) {
        model.fetchEpisode(episodeModel)
    } else {
        model.fetchCachedEpisode(episodeModel)
    }
    // Registration happens after either fetch path, so work updates are tracked online and offline
    // alike.
    model.registerForWorkInfo(model = episodeModel, context = context)
}
