package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.ContentWarning
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.network.entities.UserProfile
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.ui.destinations.CommentItemsScreenDestination
import com.bravalor.presenter.ui.episodes.composables.CommentsList
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.widget.ContentWarningDescriptionToast
import com.bravalor.presenter.ui.widget.ConnectivityInternetView
import com.bravalor.presenter.ui.widget.ExternalLinkDialog
import com.bravalor.presenter.utils.network.ConnectivityObserver
import com.bravalor.presenter.utils.openSubscriptionPage
import com.bravalor.presenter.utils.openUrl
import com.bravalor.presenter.utils.shareText
import com.bravalor.utilities.UserUIState

@Composable
fun ListenEpisodeDetailScreen(
    userUIState: UserUIState?,
    userProfile: UserProfile? = null,
    navigator: DestinationsNavigator? = null,
    episode: EpisodeModel = EpisodeModel(),
    audioServiceHandler: AudioServiceHandler,
    audioViewModel: AudioViewModel,
    isAudioDownloaded: Boolean,
    connectionStatus: ConnectivityObserver.NetworkStatus?,
    commentCount: Int? = 0,
    downloadState: EpisodeModel.DownloadState? = EpisodeModel.DownloadState.Idle,
    onLiked: () -> Unit,
    onCommentCount: ((Int) -> Unit)? = null,
    onMarkAsPlayed: (EpisodeModel) -> Unit,
    onBack: (() -> Unit)? = null,
    onDownloadEpisode: (EpisodeModel) -> Unit
) {
    val context = LocalContext.current
    // Collected with the lifecycle, so the Spotify play action below uses the view model's current
    // episode rather than the episode parameter.
    val episodeState = audioViewModel.episodeState.collectAsStateWithLifecycle()
    val externalLinkUrl = rememberSaveable { mutableStateOf("") }
    val showExternalLinkDialog =
        rememberSaveable { mutableStateOf(false) }
    // Uses plain remember, unlike the link state above, so a selected warning is dropped on
    // configuration change while a pending link dialog is kept.
    val contentWarningSelected = remember { mutableStateOf<ContentWarning?>(null) }
    // Links never open directly. They go through ExternalLinkDialog, and openUrl runs only from
    // its confirm action.
    val openLink: (String) -> Unit = { url ->
        showExternalLinkDialog.value = true
        externalLinkUrl.value = url
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            // Any touch on the screen dismisses the content warning toast
            .pointerInput(Unit) {
                awaitPointerEventScope {
                    while (true) {
                        // The loop awaits events in pairs and checks only after the first of each
                        // pair; the second is awaited without a check. The Initial pass runs
                        // before child handlers and consumes nothing, so taps still reach buttons
                        // underneath while the toast is dismissed.
                        awaitPointerEvent(pass = PointerEventPass.Initial)
                        if (contentWarningSelected.value != null) {
                            contentWarningSelected.value = null
                        }
                        awaitPointerEvent(pass = PointerEventPass.Initial)
                    }
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.verticalScroll(
                rememberScrollState(),
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header treats an episode as unlocked if it is unlocked or public.
            EpisodeHeader(
                episode = episode,
                audioViewModel = audioViewModel,
                audioServiceHandler = audioServiceHandler,
                isAudioDownloaded = isAudioDownloaded,
                status = connectionStatus,
                downloadState = downloadState,
                isUnlocked = episode.isUnlocked() || episode.isPublic(),
                onMarkAsPlayed = onMarkAsPlayed,
                onBack = onBack,
                onContentWarningSelected = { contentWarningSelected.value = it },
                onDownloadEpisode = onDownloadEpisode,
                navigator = navigator
            )

            Spacer(modifier = Modifier.height(12.dp))

            EpisodeContent(
                profile = userProfile,
                model = episode,
                commentCount = commentCount,
                status = connectionStatus,
                onLiked = onLiked,
                onOpenLink = openLink
            )
        }
        // The comments list shows only when the status is Available; a null status hides it like
        // any other state.
        ConnectivityInternetView(isVisible = connectionStatus == ConnectivityObserver.NetworkStatus.Available) {
            // A null commentCount is passed on as 0.
            CommentsList(
                episodeId = episode.id,
                commentsCount = commentCount ?: 0,
                episodeTier = episode.episodeTier,
                episodeUiState = userUIState,
                onOpenSubscription = { context.openSubscriptionPage() },
                isSharingEnabled = audioServiceHandler.hasMedia(),
                audioServiceHandler = audioServiceHandler,
                onShareLink = { link -> context.shareText(link) },
                onCommentCount = onCommentCount,
                onOpenLink = openLink,
                onOpenExternalApp = { link -> context.openUrl(link) },
                onConfirmNavigateToCommentsAction = {
                    navigator?.navigate(CommentItemsScreenDestination)
                },
                onSpotifyPlayerSelected = {
                    audioViewModel.playEpisode(episodeState.value, context)
                },
                onSpotifyOpenPlayPause = { audioViewModel.pauseEpisode(it) }
            )
        }

        ExternalLinkDialog(
            isShown = showExternalLinkDialog.value,
            externalLink = externalLinkUrl.value,
            onDismissRequest = {
                showExternalLinkDialog.value = false
            }, onActionConfirmed = { url ->
                showExternalLinkDialog.value = false
                context.openUrl(url)
            }
        )
    }

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The toast is shown while a warning is selected. Closing it, or the touch handler above,
        // sets the selection back to null.
        ContentWarningDescriptionToast(
            modifier = Modifier.padding(bottom = 160.dp),
            contentWarning = contentWarningSelected.value,
            onClose = { contentWarningSelected.value = null }
        )
    }
}
