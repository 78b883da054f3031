/*
 * Renders the detail page for an audio episode and ties it to playback, downloads, comments and
 * upgrade prompts. ListenEpisodeDetail collects state from the episode detail view model, the
 * audio view model, the app's user state and the activity's connectivity observer. It loads the
 * episode from the network or the cache, then passes a merged copy down to
 * ListenEpisodeDetailScreen. That screen stacks EpisodeHeader (artwork, playback, seek, download
 * and mark-as-played controls) and EpisodeContent (counts, like, share, description, bonus items)
 * above the comments list. The composables share playback state through
 * AudioViewModel.episodeState and the AudioServiceHandler, so a play or pause on one shows up in
 * all of them.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.material3.ExperimentalMaterial3Api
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
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.remember
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.bravalor.data.datasource.episodes.models.ContentWarning
import com.bravalor.network.entities.UserProfile
import com.bravalor.presenter.ui.episodes.composables.CommentsList
import com.bravalor.presenter.ui.widget.ContentWarningDescriptionToast
import com.bravalor.presenter.ui.widget.ConnectivityInternetView
import com.bravalor.presenter.ui.widget.ExternalLinkDialog
import com.bravalor.presenter.utils.openSubscriptionPage
import com.bravalor.presenter.utils.openUrl
import com.bravalor.presenter.utils.shareText
import com.bravalor.utilities.UserUIState
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import com.bravalor.presenter.ui.episodes.activities.BonusContentDetailScreenActivity
import com.bravalor.presenter.ui.episodes.activities.BonusContentListActivity
import com.bravalor.presenter.ui.episodes.composables.BonusContentGrid
import com.bravalor.presenter.ui.episodes.composables.LikeButton
import com.bravalor.presenter.ui.home.components.MediaReferenceHtmlText
import com.bravalor.presenter.ui.theme.darkGray
import com.bravalor.presenter.ui.theme.facebookBlue
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.utils.FlagsUtils
import com.bravalor.presenter.utils.formatThousands
import com.bravalor.presenter.utils.nonScaledSp
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Circle
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import coil.compose.AsyncImage
import com.bravalor.presenter.ui.home.components.CategoryInfoPill
import com.bravalor.presenter.ui.home.components.EpisodeTierInfoPill
import com.bravalor.presenter.ui.home.components.SeasonInfoPills
import com.bravalor.presenter.ui.home.viewmodels.audio.UIEvents
import com.bravalor.presenter.ui.listen.composables.AudioAutoPlayEffect
import com.bravalor.presenter.ui.theme.background as backgroundColor
import com.bravalor.presenter.ui.theme.iconButtonBackground
import com.bravalor.presenter.ui.widget.ContentWarningsWidget
import com.bravalor.presenter.ui.widget.SingleClickIconButton
import com.bravalor.presenter.ui.widget.audio.CustomSeekBar
import com.bravalor.presenter.ui.widget.downloads.DownloadStateIndicator
import com.bravalor.presenter.utils.getBrush
import com.bravalor.presenter.utils.getIcon
import com.bravalor.presenter.utils.getLeadingIcon
import com.bravalor.presenter.utils.getNonScaledSp
import com.bravalor.presenter.utils.msToMinutes
import com.bravalor.presenter.utils.toFormatCompleteDate
import com.bravalor.presenter.utils.toTimeLeft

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
    // Kept as a State object and read through .value at each use, so each check below sees the
    // latest snapshot. Its fields drive error navigation, the all-features flag, the loading
    // spinner and which episode is shown.
    val watchUiState = episodeDetailViewModel.uiState.collectAsStateWithLifecycle()
    // Only expiredPlayBackUrl is read from this state here; the header collects the same flow
    // again for its own playback checks.
    val playingEpisodeState by audioViewModel.episodeState.collectAsState()

    // Passed unchanged to the comments list through ListenEpisodeDetailScreen.
    val userUiState = appState.userUIState.collectAsStateWithLifecycle()

    val context = LocalContext.current
    // The screen must be hosted by a ConnectionObserverActivity: any other Context makes this cast
    // throw while composing.
    val activity = context as ConnectionObserverActivity
    // Scope tied to this composition; the debounced callbacks launch in it, so their pending work
    // is cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // The observer's current connectionStatus serves as the first value, so the first frame
    // already has a status before the flow emits. This status picks network or cache loading, and
    // it gates likes, mark-as-played and the comments list.
    val status by activity.connectivityObserver.observe()
        .collectAsState(initial = activity.connectivityObserver.connectionStatus)

    // dialog state
    val expiredPlayBackUrl = playingEpisodeState.expiredPlayBackUrl
    // toggle dialogs
    var showPlusDialog by rememberSaveable { mutableStateOf(false) }
    // Saveable so an open dialog survives a configuration change. It is set from the
    // mark-as-played callback, the download callback and the view model's showAllFeatureDialog
    // flag.
    var showEnableAllFeatureDialog by rememberSaveable { mutableStateOf(false) }
    // Built once, so quick repeated taps collapse into one call.
    val debouncedLike = remember(coroutineScope) {
        // The lambda gets the episode as it was when the tap happened, including the liked flag it
        // had then.
        debounce<EpisodeModel>(coroutineScope = coroutineScope) { liked ->
            // Like and dislike both go through this call.
            episodeDetailViewModel.likeAndDisLikeEpisode(liked)
        }
    }
    // Keyed on the scope like the like handler, so the same debounced function is reused across
    // recompositions.
    val debouncedMarkAsPlayed = remember(coroutineScope) {
        debounce<EpisodeModel>(coroutineScope = coroutineScope) { model ->
            episodeDetailViewModel.fetchCurrentUser { profile ->
                // Only signed-in users with premium access may mark episodes as
                // played; otherwise the dialog is opened.
                if (model.hasPremiumAccess && profile != null) {
                    // Receives the model exactly as passed from the header's tap, not a refreshed
                    // copy from the view model.
                    episodeDetailViewModel.markAsPlayedEpisode(model)
                } else {
                    // Writing this saveable state from inside the callback triggers recomposition,
                    // and EnableAllFeatureDialog below then shows.
                    showEnableAllFeatureDialog = true
                }
            }
        }
    }

    // add bonus content media observer
    LaunchedEffect(true) {
        // Runs once when the screen enters composition. It hands the view model a callback that
        // pauses the audio service handler; when that callback fires is left to the view model.
        episodeDetailViewModel.bonusContentMediaObserver { audioServiceHandler.pause() }
    }

    // Runs once on entry. With no episodeModel argument nothing is fetched here, and the content
    // block below stays hidden until the view model's state holds an episode, for example after a
    // deep link.
    LaunchedEffect(true) {
        episodeModel?.let {
            // Uses the status at the moment the effect starts; a later change in connectivity does
            // not trigger a new fetch.
            fetchEpisode(episodeDetailViewModel, context, status, it)
        }
    }

    // Keyed on the error flag, so it runs again whenever the flag flips. It pops only while the
    // flag is true.
    LaunchedEffect(watchUiState.value.episodeError) {
        if (watchUiState.value.episodeError) {
            // With no navigator the error leaves the screen in place, because the safe call skips
            // the pop.
            navigator?.popBackStack()
        }
    }

    // The comparison with true lets a null flag count as false.
    LaunchedEffect(watchUiState.value.showAllFeatureDialog) {
        // Only the local flag is set here. Both dialog actions also call hideAllFeatureDialog,
        // which moves the key back to false, so a later true runs this effect again.
        if(watchUiState.value.showAllFeatureDialog == true){
            showEnableAllFeatureDialog = true
        }
    }

    // Handles deep links opened while this screen is showing, and picks an action by media type.
    DeepLinkHandler(
        deepLink = deepLink,
        onPlayEpisode = { mediaType, contentId ->
            Log.d("DeepLinkHandler", "Listen Detail ContentId: $contentId")

            val deeplinkModel = EpisodeModel(id = contentId, mediaType = mediaType)

            if (mediaType == EpisodeModel.MediaType.AUDIO && audioViewModel.episodeState.value.currentEpisode?.id != contentId) {
                // Acts only for audio whose id differs from the current episode. For example, with
                // episode 42 playing, a link to 42 does nothing, while a link to 7 loads 7 and
                // starts it. Playback begins with the bare model that holds only the id and media
                // type.
                fetchEpisode(episodeDetailViewModel, context, status, deeplinkModel)
                audioViewModel.play(
                    deeplinkModel,
                    context,
                    false,
                    false,
                )
            }
            if (mediaType == EpisodeModel.MediaType.VIDEO) {
                // Video links stop the audio first and then open the watch screen. launchSingleTop
                // keeps a second copy of that destination from being stacked if it is already on
                // top.
                audioViewModel.pause()
                navigator?.navigate(WatchEpisodeDetailDestination(deeplinkModel)) {
                    launchSingleTop = true
                }
            }
        },
    )

    // Shows download status messages driven by the shared app state.
    DownloadStateToast(appState)

    if (navigator != null) {
        // Comment-related state handling needs a navigator, so it is skipped when the screen is
        // shown without one.
        IndividualCommentState(navigator, appState, true)
    }

    // Visibility comes from the audio view model's episode state. Dismissing clears it through the
    // view model, not through local state.
    AudioExpiredUrlPopup(visible = expiredPlayBackUrl,
        onDismiss = { audioViewModel.showExpiredUrlDialog(false) })
    // Dismiss and join both clear the local flag and the view model flag, so the effect above can
    // fire again later. Join also opens SubscriptionNavActivity.
    EnableAllFeatureDialog(showDialog = showEnableAllFeatureDialog,
        onDismiss = {
            showEnableAllFeatureDialog = false
            episodeDetailViewModel.hideAllFeatureDialog()
        },
        title = stringResource(id = R.string.access_all_features_label),
        onJoinClick = {
            showEnableAllFeatureDialog = false
            episodeDetailViewModel.hideAllFeatureDialog()
            val intent = Intent(context, SubscriptionNavActivity::class.java)
            context.startActivity(intent)
        })

    // Content appears only once the view model holds an episode. Before that, only the dialogs and
    // the spinner can show.
    watchUiState.value.episodeModel?.let { watchModel ->

        watchModel.copy(progress = episodeModel?.progress ?: 0f,
            durationMs = episodeModel?.durationMs ?: 0L).also { episode ->
            LaunchedEffect(autoPlay) {
                // Keyed on autoPlay, and it starts when this block first enters composition.
                // Playback uses the merged copy, whose progress and durationMs come from the
                // navigation argument. Without an argument they are 0f and 0L, so the header's
                // duration row, which needs durationMs > 0, stays hidden.
                if (autoPlay) {
                    // Plays the merged copy, so the progress from the navigation argument goes
                    // with it.
                    audioViewModel.play(episode, context, false, false)
                }
            }

            // upgrade user
            UpgradeToPlusDialog(profile = watchUiState.value.userProfile,
                episode = episode,
                title = stringResource(R.string.need_more_label),
                showDialog = showPlusDialog,
                onDismiss = { showPlusDialog = false },
                onJoinClick = {
                    showPlusDialog = false
                    val intent = Intent(context, SubscriptionNavActivity::class.java)
                    context.startActivity(intent)
                })

            // show app content
            ListenEpisodeDetailScreen(userUIState = userUiState.value,
                userProfile = watchUiState.value.userProfile,
                navigator = navigator,
                episode = episode,
                audioServiceHandler = audioServiceHandler,
                audioViewModel = audioViewModel,
                isAudioDownloaded = isAudioDownloaded,
                connectionStatus = status,
                commentCount = episode.commentsCount,
                downloadState = watchUiState.value.downloadState
                    ?: EpisodeModel.DownloadState.Idle,
                onLiked = { debouncedLike(episode) },
                onCommentCount = {
                    if (episode.hasPremiumAccess) {
                        // Comment counts from the list update the view model only for episodes
                        // with premium access; for others the count is left as fetched.
                        episodeDetailViewModel.updateCommentCount(it)
                    }
                },
                onMarkAsPlayed = { model -> debouncedMarkAsPlayed(model) },
                onBack = onBack,
                onDownloadEpisode = { model ->
                    // Downloading checks only premium access, not whether a user is signed in.
                    if (model.hasPremiumAccess) episodeDetailViewModel.download(model) else showEnableAllFeatureDialog = true
                })
        }
    }

    // isLoading is nullable, and only an explicit true shows the spinner. It is emitted after the
    // content, so it sits in the parent alongside whatever episode content is showing.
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

/**
 * Loads the episode from the network when online, or from the cache otherwise. Both branches then
 * call registerForWorkInfo for the same episode, so that registration happens whatever the
 * connection.
 */
private fun fetchEpisode(
    model: EpisodeDetailViewModel,
    context: Context,
    status: ConnectivityObserver.NetworkStatus,
    episodeModel: EpisodeModel,
) {
    // Only Available counts as online; every other status loads from the cache.
    if (status == ConnectivityObserver.NetworkStatus.Available) {
        model.fetchEpisode(episodeModel)
    } else {
        model.fetchCachedEpisode(episodeModel)
    }
    model.registerForWorkInfo(episode = episodeModel, context = context)
}

/**
 * Lays out the listen page and owns the external-link dialog and content-warning toast state. The
 * header and content scroll together in one column, while the comments list is placed outside that
 * scroll and shows only when online. A second full-size box at the bottom holds the warning toast.
 * Callbacks from the parent are passed through unchanged, apart from the link opener, which this
 * screen builds itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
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
    val episodeState = audioViewModel.episodeState.collectAsStateWithLifecycle()
    // The URL and the visibility flag are saveable, so a dialog that is open with its link
    // survives a configuration change.
    val externalLinkUrl = rememberSaveable { mutableStateOf("") }
    val showExternalLinkDialog =
        rememberSaveable { mutableStateOf(false) }
    // Plain remember, not saveable, so the selected warning is dropped on a configuration change.
    val contentWarningSelected = remember { mutableStateOf<ContentWarning?>(null) }
    // Shared by the media reference text in EpisodeContent and by the comments list, so every link
    // goes through the same confirmation dialog.
    val openLink: (String) -> Unit = { url ->
        showExternalLinkDialog.value = true
        externalLinkUrl.value = url
    }

    // The pointer handler is keyed on Unit, so one loop is installed for the lifetime of this Box.
    Box(
        modifier = Modifier
            .fillMaxSize()
            // Any touch on the screen dismisses the content warning toast
            .pointerInput(Unit) {
                // Events are only awaited and never consumed, and the Initial pass sees them
                // before the children. Taps therefore still reach buttons and links underneath
                // while also clearing the toast.
                awaitPointerEventScope {
                    while (true) {
                        awaitPointerEvent(pass = PointerEventPass.Initial)
                        // Writes only when a warning is selected, which avoids a state write and
                        // recomposition on every touch.
                        if (contentWarningSelected.value != null) {
                            contentWarningSelected.value = null
                        }
                        awaitPointerEvent(pass = PointerEventPass.Initial)
                    }
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The header and the episode details scroll as one. The comments list is a sibling in the
        // outer Box, not part of this scroll.
        Column(
            modifier = Modifier.verticalScroll(
                rememberScrollState(),
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header treats an episode as accessible if it is unlocked or public.
            EpisodeHeader(
                episode = episode,
                audioViewModel = audioViewModel,
                audioServiceHandler = audioServiceHandler,
                isAudioDownloaded = isAudioDownloaded,
                connectionStatus = connectionStatus,
                downloadState = downloadState ?: EpisodeModel.DownloadState.Idle,
                hasAccess = episode.isUnlocked() || episode.isPublic(),
                onMarkAsPlayed = onMarkAsPlayed,
                onBack = onBack,
                onContentWarningClick = { contentWarningSelected.value = it },
                onDownloadEpisode = onDownloadEpisode,
                navigator = navigator
            )

            Spacer(modifier = Modifier.height(12.dp))

            // The like callback passed here is the debounced one from ListenEpisodeDetail, and
            // EpisodeContent gates it further on connectivity and premium access.
            EpisodeContent(
                userProfile = userProfile,
                episodeModel = episode,
                commentCount = commentCount,
                connectionStatus = connectionStatus,
                onLiked = onLiked,
                onOpenLink = openLink
            )
        }
        // hasConnection is true only for Available, so a null or any other status counts as
        // offline here.
        ConnectivityInternetView(hasConnection = connectionStatus == ConnectivityObserver.NetworkStatus.Available) {
            // Each handler is an action object built from the context, navigator or audio view
            // model. A null comment count becomes 0. Whether the sticky player shows is read from
            // hasMedia at composition time.
            CommentsList(
                objectId = episode.id,
                totalCommentCount = commentCount ?: 0,
                episodeTier = episode.episodeTier,
                state = userUIState,
                onJoinNow = ListenEpisodeDetailSubscribeAction(context),
                showStickyPlayer = audioServiceHandler.hasMedia(),
                audioServiceHandler = audioServiceHandler,
                onSearchUserProfile = ListenEpisodeDetailOpenProfileAction(context),
                onCommentCount = onCommentCount,
                onOpenLink = openLink,
                onOpenEmail = SendEmailHandler(context),
                onStickyPlayerClick = NavigateToStickyPlayer(navigator),
                onPlayPauseClick = TogglePlayAction(audioViewModel, episodeState, context),
                onSickTo = SeekToAction(audioViewModel)
            )
        }

        // Confirming closes the dialog and opens the URL with context.openUrl; dismissing only
        // closes it. The stored URL stays until the next openLink call overwrites it.
        ExternalLinkDialog(
            visible = showExternalLinkDialog.value,
            url = externalLinkUrl.value,
            onDismissRequest = {
                showExternalLinkDialog.value = false
            }, onOpenLink = { url ->
                showExternalLinkDialog.value = false
                context.openUrl(url)
            }
        )
    }

    // A separate full-size Box aligned to the bottom centre places the warning toast 160dp above
    // the bottom edge, independent of the scroll position.
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        // onDismiss clears the same selection that the pointer handler clears, so both paths hide
        // the toast.
        ContentWarningDescriptionToast(
            modifier = Modifier.padding(bottom = 160.dp),
            contentWarning = contentWarningSelected.value,
            onDismiss = { contentWarningSelected.value = null }
        )
    }
}

// Lays out the listen-episode details: the upgrade dialog, the listener and comment counts,
// the like and share controls, the description, bonus content and the media reference text.
@Composable
fun EpisodeContent(
    userProfile: UserProfile?,
    episodeModel: EpisodeModel = EpisodeModel(),
    commentCount: Int? = 0,
    connectionStatus: ConnectivityObserver.NetworkStatus?,
    onLiked: () -> Unit,
    onOpenLink: (link: String) -> Unit,
) {
    val context = LocalContext.current
    // Kept apart from ListenEpisodeDetail's showPlusDialog. It is opened by a like without premium
    // access and by the bonus grid's join action.
    var upgradePlusDialog by rememberSaveable { mutableStateOf(false) }
    val needMoreLabel = stringResource(R.string.need_more_label)
    // Positional arguments map to profile, episode, title and showDialog, in that order.
    UpgradeToPlusDialog(
        userProfile,
        episodeModel,
        needMoreLabel,
        upgradePlusDialog,
        onDismiss = { upgradePlusDialog = false },
        onJoinClick = {
            upgradePlusDialog = false
            val intent = Intent(context, SubscriptionNavActivity::class.java)
            context.startActivity(intent)
        }
    )
    // Listener count, comment count and like button, spread across the full width with
    // SpaceBetween.
    Row(
        modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Row(modifier = Modifier, verticalAlignment = Alignment.Top) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ear),
                contentDescription = "listen",
                tint = Color.White
            )
            Spacer(modifier = Modifier.width(5.dp))
            // viewCount goes through formatThousands before being inserted into the listeners
            // label.
            Text(
                text = stringResource(
                    R.string.listeners_label,
                    episodeModel.viewCount.formatThousands()
                ),
                style = BravaLorTypography.caption1.copy(fontSize = 12.nonScaledSp),
            )
        }
        Row(modifier = Modifier, verticalAlignment = Alignment.Top) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.comment),
                contentDescription = "listen",
                modifier = Modifier.size(16.dp),
                tint = Color.White
            )
            Spacer(modifier = Modifier.width(5.dp))
            Text(
                text = stringResource(
                    R.string.comment_count_label,
                    commentCount.toString()
                ),
                style = BravaLorTypography.caption1.copy(fontSize = 12.nonScaledSp),
            )
        }

        // A tap is ignored while offline. Online, an episode without premium access opens the
        // local upgrade dialog, and one with access calls onLiked, which the parent debounces.
        LikeButton(
            likes = episodeModel.likesCount,
            liked = episodeModel.liked,
            onLiked = {
                if (connectionStatus == ConnectivityObserver.NetworkStatus.Available) {
                    if (episodeModel.hasPremiumAccess)
                        onLiked()
                    else
                        upgradePlusDialog = true
                }
            }
        )
    }
    Spacer(modifier = Modifier.height(20.dp))
    Row(
        modifier = Modifier.padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each sharing element is behind its own flag, so the label and either button can appear
        // independently of one another.
        if (FlagsUtils.socialShare) {
            Text(
                text = stringResource(R.string.share_with_label),
                style = BravaLorTypography.caption1.copy(fontSize = 12.nonScaledSp),
            )
        }
        if (FlagsUtils.socialShareFacebook) {
            IconButton(
                onClick = { },
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .size(32.dp),
                colors = IconButtonDefaults.iconButtonColors(
                    containerColor = facebookBlue
                ),
            ) {
                Image(
                    painter = painterResource(R.drawable.facebook_logo_icon),
                    contentDescription = "like",
                    modifier = Modifier.size(12.dp),
                    colorFilter = ColorFilter.tint(Color.White)
                )
            }
        }
        if (FlagsUtils.socialShareX) {
            IconButton(
                onClick = { },
                modifier = Modifier.size(32.dp),
                colors = IconButtonDefaults.iconButtonColors(
                    containerColor = darkGray
                ),
            ) {
                Image(
                    painter = painterResource(R.drawable.x),
                    contentDescription = "like",
                    modifier = Modifier.size(20.dp),
                    colorFilter = ColorFilter.tint(Color.White)
                )
            }
        }
    }

    Spacer(modifier = Modifier.height(20.dp))

    // trimEnd drops trailing whitespace and newlines, so the gap below the description comes only
    // from the spacer.
    Text(
        text = episodeModel.description.trimEnd(),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        style = BravaLorTypography.bodySmall.copy(fontSize = 14.nonScaledSp),
    )

    Spacer(modifier = Modifier.height(10.dp))

    // The section and its trailing spacer render only for a non-null, non-empty list, so episodes
    // without bonus items get no extra gap.
    episodeModel.bonusContents?.let {
        if (it.isNotEmpty()) {
            // maxItem comes from bonusContentsCount rather than the list size, and
            // hasPremiumAccess is handed to the grid. Its join action reuses this composable's
            // upgrade dialog.
            Column(
                modifier = Modifier.padding(horizontal = 20.dp)
            ) {
                // A tap on an item opens the bonus list for the whole episode, whatever index was
                // tapped. Only onGoToBonusContentDetail passes the chosen item on, with an empty list and the
                // listen origin.
                BonusContentGrid(
                    list = episodeModel.bonusContents ?: emptyList(),
                    maxItem = episodeModel.bonusContentsCount,
                    hasPremiumAccess = episodeModel.hasPremiumAccess,
                    onGoToBonusContentList = { index ->
                        BonusContentListActivity.navigate(episodeModel.id, context)
                    },
                    onJoinNow = { upgradePlusDialog = true },
                    onGoToBonusContentDetail = {
                        BonusContentDetailScreenActivity.navigate(
                            context,
                            episodeModel.id,
                            it,
                            listOf(),
                            BonusContentDetailScreenActivity.ORIGIN.ORIGIN_LISTEN
                        )
                    }
                )
            }
            Spacer(modifier = Modifier.height(10.dp))
        }
    }

    // Its 94dp bottom padding plus the 125dp spacer below leave 219dp of empty space at the end of
    // the scrolling column.
    MediaReferenceHtmlText(
        html = episodeModel.htmlExtras,
        onOpenLink = onOpenLink,
        modifier = Modifier.padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 94.dp),
    )

    Spacer(modifier = Modifier.height(125.dp))
}

/**
 * Draws the top of the page: artwork under a gradient, back button, title, category, season and
 * tier pills, content warnings, date and duration, the seek bar with time left, the play/pause
 * button, and the download and mark-as-played controls. The shown progress comes from the live
 * audio service handler while this episode is playing, and from saved state otherwise. Back
 * presses and the arrow both pop the navigator when there is one, and otherwise call onBack.
 */
@Composable
fun EpisodeHeader(
    episode: EpisodeModel = EpisodeModel(),
    audioViewModel: AudioViewModel,
    audioServiceHandler: AudioServiceHandler,
    isAudioDownloaded: Boolean,
    connectionStatus: ConnectivityObserver.NetworkStatus?,
    downloadState: EpisodeModel.DownloadState = EpisodeModel.DownloadState.Idle,
    hasAccess: Boolean,
    onMarkAsPlayed: (EpisodeModel) -> Unit,
    onBack: (() -> Unit)? = null,
    onContentWarningClick: (ContentWarning) -> Unit,
    onDownloadEpisode: (episodeModel: EpisodeModel) -> Unit,
    navigator: DestinationsNavigator?
) {
    // Holds the artwork's measured pixel size. It starts at zero, so the gradient's endY is 0 on
    // the first frame and is corrected once layout reports the real height.
    var size by remember {
        mutableStateOf(IntSize.Zero)
    }

    // Passed to AudioAutoPlayEffect together with the handler and view model.
    val episodeState by audioViewModel.episodeState.collectAsState()
    var context = LocalContext.current

    // Stores a drawable resource id; it starts as the play icon and is switched by the progress
    // effect below.
    val iconPlay = rememberSaveable {
        mutableIntStateOf(R.drawable.play)
    }
    // The initial value is computed only on first composition and restored from saved state after
    // that. The effect below resyncs it when the episode's own progress changes.
    val progress = rememberSaveable { mutableFloatStateOf(episode.currentProgress())}

    LaunchedEffect(episode.currentProgress()) {
        progress.floatValue = episode.currentProgress()
    }
    // Keyed on the handler's progress as read during this composition, so it runs again whenever a
    // recomposition sees a different progress value.
    LaunchedEffect(audioServiceHandler.progress()) {
        val playing = audioServiceHandler.isPlayingById(episode.id)
        // The saved progress follows the handler only while this episode is the one playing;
        // otherwise it keeps the episode's stored value.
        if(audioServiceHandler.isPlayingById(episode.id)) {
            progress.floatValue = audioServiceHandler.progress()
        }
        // The icon is refreshed only when this effect runs, so it follows the same progress key.
        iconPlay.intValue =
            if (playing) {
                R.drawable.pause
            } else {
                R.drawable.play
            }
    }

    // Receives the handler, the collected episode state and the view model to drive automatic
    // playback.
    AudioAutoPlayEffect(
        audioServiceHandler,
        episodeState,
        audioViewModel
    )

    // While enabled, the handler takes over the system back press. With neither a navigator nor
    // onBack, the press is consumed and nothing happens.
    BackHandler {
        if(navigator != null) {
            navigator.popBackStack()
        } else {
            onBack?.invoke()
        }
    }

    // Fades from transparent at the top to the background colour at 90% of the artwork height. For
    // a 700px image the solid colour is reached at 630px. Past endY the default clamp mode keeps
    // the last colour, so any part of the overlay below the artwork is solid background.
    val brush = Brush.verticalGradient(
        (0.0f) to Color.Transparent,
        (0.9f) to backgroundColor,
        endY = size.height.toFloat()
    )

    Column {
        Box {
            // Fixed at 246dp tall and cropped to fill the width. Each layout pass reports its size
            // into the state used by the gradient.
            AsyncImage(
                model = episode.artworkUri,
                contentDescription = "episode img",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(246.dp)
                    .onGloballyPositioned {
                        size = it.size
                    },
                contentScale = ContentScale.Crop
            )
            // matchParentSize covers the whole Box, whose height is set by the larger of the image
            // and the text column, without affecting that size.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(brush = brush)
            )
            Column(
                modifier = Modifier.padding(
                    horizontal = 20.dp,
                    vertical = 10.dp
                ),
            ) {
                // Same back logic as the BackHandler above, so the arrow and the system back
                // behave the same way.
                SingleClickIconButton(
                    modifier = Modifier.padding(bottom = 20.dp),
                    onClick = {
                        if(navigator != null) {
                            navigator.popBackStack()
                        } else {
                            onBack?.invoke()
                        }
                    },
                    colors = IconButtonDefaults.iconButtonColors(
                        containerColor = backgroundColor
                    )
                ){
                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.arrow_left),
                        contentDescription = "back arrow",
                        tint = Color.White
                    )
                }
                Text(
                    text = episode.name,
                    style = BravaLorTypography.header1.copy(
                        color = Color.White,
                        fontSize = getNonScaledSp(40)
                    )
                )
                Spacer(modifier = Modifier.height(8.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The category pill and its spacer appear only when the category has a name,
                    // and the name is capped at 20 characters.
                    episode.category.name?.let {
                        CategoryInfoPill(
                            categoryName = it,
                            maxLength = 20
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                    SeasonInfoPills(
                        seasonName = episode.season.name,
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    EpisodeTierInfoPill(
                        priority = episode.episodeTier.priority,
                        tierIcon = episode.episodeTier.getIcon,
                        leadingIcon = episode.episodeTier.getLeadingIcon,
                        brush = episode.episodeTier.getBrush
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
                // A tapped warning is sent up to the screen, which stores it and shows the
                // description toast.
                ContentWarningsWidget(
                    contentWarnings = episode.contentWarnings
                ) { contentWarning ->
                    onContentWarningClick(contentWarning)
                }
                Spacer(modifier = Modifier.height(16.dp))
                // The weights 8 and 2 give the text and seek column 80% of the width and the play
                // button 20%. Without access the play box is absent, so the weighted column takes
                // all the remaining width.
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(
                        modifier = Modifier.weight(8f)
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = episode.publishDate.toFormatCompleteDate(),
                                style = BravaLorTypography.subheadline,
                                fontSize = getNonScaledSp(14),
                                textAlign = TextAlign.Center
                            )
                            // durationMs comes from the navigation argument merged in
                            // ListenEpisodeDetail. When it is 0 the separator dot and minutes are
                            // left out.
                            if (episode.durationMs > 0) {
                                Box(modifier = Modifier.padding(horizontal = 13.dp)) {
                                    Icon(
                                        imageVector = Icons.Filled.Circle,
                                        contentDescription = "",
                                        modifier =
                                        Modifier
                                            .align(Alignment.Center)
                                            .size(8.dp),
                                        tint = Color.White,
                                    )
                                }
                                Text(
                                    text = episode.durationMs.msToMinutes(),
                                    style = BravaLorTypography.subheadline,
                                    fontSize = getNonScaledSp(14),
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                        Spacer(modifier = Modifier.height(8.dp))
                        Row(
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // Shows live handler progress only while this episode is playing, and
                            // otherwise the saved value.
                            CustomSeekBar(
                                progress =
                                    if(audioServiceHandler.isPlayingById(episode.id)) {
                                        audioServiceHandler.progress()
                                    } else {
                                        progress.floatValue
                                    },
                                isRounded = true,
                                height = 8.dp,
                            ) {
                                // Sends the seek position through the view model's UI events. This
                                // call makes no check of which episode is currently playing.
                                audioViewModel.onUIEvents(UIEvents.SeekTo(it))
                            }
                            Spacer(modifier = Modifier.width(16.dp))
                        }

                        Spacer(modifier = Modifier.height(4.dp))
                        // Shows time left only when the handler's key matches this episode;
                        // otherwise the text is empty. For example, a duration of 600000 ms and a
                        // position of 150000 ms pass 450000 ms to toTimeLeft.
                        Text(
                            text =
                            if(episode.id == audioServiceHandler.key) {
                                (audioServiceHandler.duration -
                                        audioServiceHandler.getCurrentPosition()).toTimeLeft()
                            } else {
                                ""
                            },
                            modifier =
                            Modifier
                                .fillMaxWidth(),
                            textAlign = TextAlign.End,
                            style = BravaLorTypography.footnote.copy(
                                color = Color.White,
                                fontSize = getNonScaledSp(12)
                            )
                        )
                    }

                    // The play/pause control appears only when the episode is unlocked or public.
                    if (hasAccess) {
                        Box(
                            modifier = Modifier
                                .weight(2f)
                                .fillMaxHeight(),
                            contentAlignment = Alignment.Center
                        ) {
                            Box(
                                modifier = Modifier
                                    .background(magenta, CircleShape)
                                    .size(56.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                // Pauses if this episode is playing; otherwise it starts this
                                // episode, passing whether the audio is downloaded.
                                IconButton(
                                    onClick = {
                                        if (audioServiceHandler.isPlayingById(episode.id)) {
                                            audioViewModel.pause()
                                        } else {
                                            audioViewModel.play(
                                                episode,
                                                context,
                                                isAudioDownloaded
                                            )
                                        }
                                    }
                                ) {
                                    Icon(
                                        imageVector = ImageVector.vectorResource(
                                            iconPlay.intValue
                                        ),
                                        contentDescription = "Play/Pause",
                                        modifier = Modifier.size(28.dp),
                                        tint = Color.White
                                    )
                                }
                            }
                        }
                    }
                }
                Spacer(modifier = Modifier.height(8.dp))

                Row {
                    // The download control needs both the feature flag and access to the episode.
                    if (FlagsUtils.audioDownloads && hasAccess) {
                        // The when covers all four download states with no else branch, so adding
                        // another state stops this from compiling until it is handled. Downloading
                        // and Error get a transparent border, Finished gets magenta, and Idle gets
                        // white.
                        Box(
                            modifier = Modifier
                                .size(48.dp)
                                .border(
                                    color =
                                        when (downloadState) {
                                            is EpisodeModel.DownloadState.Downloading -> Color.Transparent
                                            is EpisodeModel.DownloadState.Error -> Color.Transparent
                                            is EpisodeModel.DownloadState.Finished -> magenta
                                            is EpisodeModel.DownloadState.Idle -> Color.White
                                        },
                                    width = 1.dp,
                                    shape = CircleShape
                                )
                        ) {
                            // A tap calls onDownloadEpisode, and the parent then checks premium
                            // access before starting a download.
                            DownloadStateIndicator(
                                downloadState = downloadState,
                                size = 48.dp,
                                iconSize = 20.dp,
                                downloadIcon = R.drawable.download_icon
                            ) {
                                onDownloadEpisode(
                                    episode
                                )
                            }
                        }
                        Spacer(modifier = Modifier.width(10.dp))
                    }
                    // Border and icon turn magenta once the episode is marked as played, and are
                    // white otherwise.
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .background(color = iconButtonBackground, shape = CircleShape)
                            .border(
                                width = 1.dp,
                                color =
                                    if (episode.played) {
                                        magenta
                                    } else {
                                        Color.White
                                    },
                                shape = CircleShape
                            )
                            .clickable {
                                // Taps are ignored offline. Online, they go to the debounced
                                // handler, which requires premium access and a signed-in user
                                // before marking the episode.
                                if (connectionStatus == ConnectivityObserver.NetworkStatus.Available) {
                                    onMarkAsPlayed(episode)
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = ImageVector.vectorResource(id = R.drawable.check_circle),
                            contentDescription = "mark as played",
                            modifier = Modifier.size(20.dp),
                            tint =
                                if (episode.played) {
                                    magenta
                                } else {
                                    Color.White
                                }
                        )
                    }
                    Spacer(modifier = Modifier.width(5.dp))
                }
            }
        }
    }
}
