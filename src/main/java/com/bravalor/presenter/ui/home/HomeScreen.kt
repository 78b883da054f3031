/*
 * Builds the home screen by collecting state from several view models into one Scaffold with a top
 * bar, a bottom bar and a content area. The content shows the listen list, the watch list, a
 * loading indicator or an offline panel, depending on the connectivity status and a local
 * listen/watch toggle. That toggle starts from the listen list state and is later written by deep
 * links and by the bottom bar. Side effects run as LaunchedEffects keyed on lifecycle state,
 * connectivity, the media player flag or Unit. A small helper at the end reruns a suspend block
 * with repeatOnLifecycle.
 */
package com.bravalor.presenter.ui.home

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle

import com.ramcosta.composedestinations.annotation.RootNavGraph
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.R
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.service.deeplink.DeepLink
import com.bravalor.presenter.ui.authentication.components.ReusableButton
import com.bravalor.presenter.ui.destinations.AuthenticationScreenDestination
import com.bravalor.presenter.ui.destinations.DownloadsScreenDestination
import com.bravalor.presenter.ui.destinations.ProfileScreenDestination
import com.bravalor.presenter.ui.destinations.SearchScreenDestination
import com.bravalor.presenter.ui.destinations.StickyPlayerFullScreenDestination
import com.bravalor.presenter.ui.home.components.DeepLinkHandler
import com.bravalor.presenter.ui.home.components.HomeBottomBar
import com.bravalor.presenter.ui.home.components.HomeListTopAppBar
import com.bravalor.presenter.ui.home.viewmodels.HomeScreenViewModel
import com.bravalor.presenter.ui.home.viewmodels.ListenListViewModel
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel
import com.bravalor.presenter.ui.home.viewmodels.WatchListViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.home.views.ListenListView
import com.bravalor.presenter.ui.home.views.WatchListView
import com.bravalor.presenter.ui.listen.composables.AudioAutoPlayEffect
import com.bravalor.presenter.ui.listen.viewmodels.StickyPlayerViewModel
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.lightGray
import com.bravalor.presenter.ui.widget.LoadingIndicator
import com.bravalor.presenter.ui.widget.audio.AudioExpiredUrlPopup
import com.bravalor.presenter.ui.widget.audio.RestoreStickyPlayer
import com.bravalor.presenter.ui.widget.comments.IndividualCommentState
import com.bravalor.presenter.utils.getNonScaledSp
import com.bravalor.presenter.utils.network.ConnectionObserverActivity
import com.bravalor.presenter.utils.network.ConnectivityObserver
import com.bravalor.utilities.AppState
import kotlinx.coroutines.CoroutineScope

@RootNavGraph(start = true)
@Composable
fun HomeListenView(
    navigator: DestinationsNavigator,
    audioViewModel: AudioViewModel,
    videoViewModel: VideoViewModel,
    homeScreenViewModel: HomeScreenViewModel,
    listenListViewModel: ListenListViewModel,
    watchListViewModel: WatchListViewModel,
    appState: AppState,
    deepLink: DeepLink,
    audioServiceHandler: AudioServiceHandler,
    stickyPlayerViewModel: StickyPlayerViewModel = hiltViewModel()
) {
    // The current lifecycle state is collected so that the effect keyed on it reruns on every
    // lifecycle transition, not only once.
    val lifecycleState = LocalLifecycleOwner.current.lifecycle.currentStateFlow.collectAsState()
    // Only this list's state uses collectAsStateWithLifecycle, so its collection stops while the
    // screen is below STARTED; the other flows keep collecting for as long as the composable is
    // composed.
    val homeListUiState = listenListViewModel.uiState.collectAsStateWithLifecycle()
    val watchListUiState = watchListViewModel.uiState.collectAsState()
    val homeScreenUiState = homeScreenViewModel.uiState.collectAsState()
    val audioUiState = audioViewModel.episodeState.collectAsState()
    // The cast session state comes from the video view model's cast manager and only feeds the top
    // bar's cast indicator.
    val castSessionState = videoViewModel.castManager.castSessionState.collectAsState()
    // This flag is read on each recomposition and is the key for the navigation effect further
    // down.
    val showMediaPlayerView = homeScreenUiState.value.showMediaPlayerView
    // The screen must be hosted by a ConnectionObserverActivity, because the cast throws a
    // ClassCastException for any other context.
    val activity = (LocalContext.current as ConnectionObserverActivity)
    val expiredPlayBackUrl = audioUiState.value.expiredPlayBackUrl
    val userState = appState.userUIState.collectAsStateWithLifecycle()
    val coroutineScope = rememberCoroutineScope()

    // The initial value is taken from the observer's current connectionStatus, so the first frame
    // already has a status before the flow emits.
    val connectivityStatus =
        activity.connectivityObserver.observe()
            .collectAsState(initial = activity.connectivityObserver.connectionStatus)

    // Seeded only once from the listen list state, and "== true" maps a null flag to false, so the
    // watch list is shown by default. After that, the state changes only through the deep link
    // handler and the bottom bar's onMediaChanged.
    val showListen = remember {
        mutableStateOf(homeListUiState.value.isListenViewSelected == true)
    }

    // Because enabled is false, this handler does not intercept system back, and its
    // release-and-finish lambda does not run while it stays disabled.
    BackHandler(false) {
        videoViewModel.release()
        activity.finish()
    }

    // Every lifecycle change restarts this effect, but addAdaptyIdentify is called only when the
    // state is RESUMED, so it runs again each time the screen returns to the foreground.
    LaunchedEffect(lifecycleState.value) {
        if (lifecycleState.value == Lifecycle.State.RESUMED) {
            homeScreenViewModel.addAdaptyIdentify()
        }
    }

    // Reload both episode lists whenever the connection becomes available
    LaunchedEffect(connectivityStatus.value) {
        // The effect is keyed on the status value, so it also fires on first composition when the
        // status already starts as Available.
        if (connectivityStatus.value == ConnectivityObserver.NetworkStatus.Available) {
            listenListViewModel.restartEpisodes()
            watchListViewModel.restartEpisodes()
        }
    }

    // Only the media type of a deep link is used here; the second argument is ignored. Both the
    // local toggle and the view model's tab are updated, so that they agree.
    DeepLinkHandler(
        deepLink = deepLink,
        onMediaCategory = { mediaType, _ ->
            when (mediaType) {
                // A video link switches to the watch list.
                EpisodeModel.MediaType.VIDEO -> {
                    showListen.value = false
                    listenListViewModel.selectListenViewTab(false)
                }

                // An audio link switches to the listen list; any other media type leaves the
                // current tab unchanged.
                EpisodeModel.MediaType.AUDIO -> {
                    showListen.value = true
                    listenListViewModel.selectListenViewTab(true)
                }

                else -> {}
            }
        }
    )

    RestoreStickyPlayer(
        audioServiceHandler = audioServiceHandler,
        audioViewModel = audioViewModel,
        model = stickyPlayerViewModel
    )

    // Keyed on Unit, so the user is fetched once each time this screen enters composition. It uses
    // whatever status is current at that moment, often the initial connectionStatus rather than a
    // later update.
    LaunchedEffect(Unit) {
        homeScreenViewModel.fetchCurrentUser(connectionStatus = connectivityStatus.value)
    }

    // Navigation happens only when the flag changes to true; a change back to false does nothing
    // here.
    LaunchedEffect(key1 = showMediaPlayerView) {
        if (showMediaPlayerView) {
            navigator.navigate(StickyPlayerFullScreenDestination)
        }
    }

    AudioAutoPlayEffect(
        audioServiceHandler = audioServiceHandler,
        audioEpisodeState = audioUiState.value,
        audioViewModel = audioViewModel
    )

    // The popup's visibility follows the expired playback URL flag, and dismissing it clears that
    // flag through showExpiredUrlDialog(false).
    AudioExpiredUrlPopup(
        visible = expiredPlayBackUrl,
        onDismiss = {
            audioViewModel.showExpiredUrlDialog(false)
        }
    )

    IndividualCommentState(
        navigator = navigator,
        appState = appState
    )

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            HomeListTopAppBar(
                state = userState.value,
                castState = castSessionState.value,
                onSearchClicked = {
                    navigator.navigate(SearchScreenDestination())
                },
                onProfileClicked = {
                    when (homeScreenUiState.value.userProfile) {
                        // Without a loaded user profile, the profile button leads to
                        // authentication; with one, it leads to the profile screen.
                        null -> navigator.navigate(AuthenticationScreenDestination())
                        else -> navigator.navigate(ProfileScreenDestination())
                    }
                }
            )
        },
        bottomBar = {
            HomeBottomBar(
                userProfile = homeScreenUiState.value.userProfile,
                onPlayerClick = { navigator.navigate(StickyPlayerFullScreenDestination) },
                audioViewModel = audioViewModel,
                listenListViewModel = listenListViewModel,
                listenEnable = showListen.value,
                audioServiceHandler = audioServiceHandler,
                onMediaChanged = { showListen.value = it }
            )
        },
        containerColor = Color.Transparent
    ) { paddingValues ->
        Box(modifier = Modifier.padding(paddingValues)) {
            // Lost, Unavailable and Losing all show the offline panel. Available shows one of the
            // two lists, and any other status falls through to the loading indicator.
            if (connectivityStatus.value != ConnectivityObserver.NetworkStatus.Lost
                && connectivityStatus.value != ConnectivityObserver.NetworkStatus.Unavailable
                && connectivityStatus.value != ConnectivityObserver.NetworkStatus.Losing
            ) {
                if (connectivityStatus.value == ConnectivityObserver.NetworkStatus.Available) {
                    if (showListen.value) {
                        // This runs during composition, so every recomposition of this branch
                        // pushes the current toggle back into the view model. That includes the
                        // case where the bottom bar flips showListen through onMediaChanged.
                        listenListViewModel.selectListenViewTab(true)
                        ListenListView(
                            uiState = homeListUiState.value,
                            listenListViewModel = listenListViewModel,
                            audioViewModel = audioViewModel,
                            navigator = navigator,
                            appState = appState,
                            deepLink = deepLink,
                            audioServiceHandler = audioServiceHandler,
                            onRefresh = {
                                homeScreenViewModel.fetchCurrentUser(
                                    connectionStatus = connectivityStatus.value,
                                    callback = {
                                        if (homeListUiState.value.currentCategory != null) {
                                            // Pull-to-refresh first refetches the user, and only
                                            // in that callback reloads data. With a selected
                                            // category it reloads that category's episodes;
                                            // without one it reloads the category list.
                                            listenListViewModel.getEpisodes(
                                                category = homeListUiState.value.currentCategory,
                                                refresh = true
                                            )
                                        } else {
                                            listenListViewModel.getCategories(refresh = true)
                                        }
                                    }
                                )
                            }
                        )
                    } else {
                        // This mirrors the listen branch and marks the watch tab as selected in
                        // the view model on each recomposition.
                        listenListViewModel.selectListenViewTab(false)
                        WatchListView(
                            uiState = watchListUiState.value,
                            watchListViewModel = watchListViewModel,
                            videoViewModel = videoViewModel,
                            audioViewModel = audioViewModel,
                            navigator = navigator,
                            appState = appState,
                            deepLink = deepLink,
                            onRefresh = {
                                homeScreenViewModel.fetchCurrentUser(
                                    connectionStatus = connectivityStatus.value,
                                    callback = {
                                        if ((watchListUiState.value.categoryId ?: 0) > 0) {
                                            // A null categoryId is treated as 0, so only a
                                            // positive id reloads episodes. For example, null or 0
                                            // falls through to getCategories(refresh = true),
                                            // while 7 reloads category 7.
                                            watchListViewModel.getEpisodes(
                                                watchListUiState.value.categoryId,
                                                refresh = true
                                            )
                                        } else {
                                            watchListViewModel.getCategories(refresh = true)
                                        }
                                    }
                                )
                            }
                        )
                    }
                } else {
                    LoadingIndicator(isLoading = true)
                }
            } else {
                // hasPremiumAccess is null when no user profile is loaded, and the panel then
                // treats the user like a free user.
                NoConnection(
                    navigator = navigator,
                    hasPremiumAccess = homeScreenUiState.value.userProfile?.hasPremiumAccess()
                )
            }
        }
    }
}

/**
 * Centered offline panel with an icon and a title, followed by a message and an optional button
 * that both depend on hasPremiumAccess.
 */
@Composable
fun NoConnection(
    navigator: DestinationsNavigator,
    hasPremiumAccess: Boolean?
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_no_wifi),
            contentDescription = "Wifi Off",
            modifier = Modifier.size(50.dp),
            tint = lightGray
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = stringResource(id = R.string.no_internet_title),
            color = lightGray,
            style = BravaLorTypography.body.copy(
                fontSize = 18.getNonScaledSp()
            )
        )

        Spacer(modifier = Modifier.height(8.dp))

        // Only an explicit true gets the premium message and the downloads button; false and null
        // share the free message with no button.
        when (hasPremiumAccess) {
            true -> {
                Text(
                    text = stringResource(id = R.string.no_internet_message_premium),
                    color = lightGray,
                    style = BravaLorTypography.body.copy(
                        fontSize = 16.getNonScaledSp()
                    ),
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height(16.dp))

                // The button gives premium users a way to reach the downloads screen while
                // offline.
                ReusableButton(
                    text = stringResource(id = R.string.no_internet_button),
                    onClick = {
                        navigator.navigate(DownloadsScreenDestination)
                    }
                )
            }

            else -> {
                Text(
                    text = stringResource(id = R.string.no_internet_message_free),
                    color = lightGray,
                    style = BravaLorTypography.body.copy(
                        fontSize = 16.getNonScaledSp()
                    ),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Runs action every time the lifecycle reaches state, RESUMED by default. repeatOnLifecycle
 * cancels the block when the lifecycle drops below that state and starts it again on return.
 */
@Composable
fun RepeatOnLifecycleEffect(
    state: Lifecycle.State = Lifecycle.State.RESUMED,
    action: suspend CoroutineScope.() -> Unit,
) {
    // The owner is captured on first composition. Because the effect is keyed on Unit, a later
    // change of owner is not picked up.
    val lifecycleOwner = LocalLifecycleOwner.current

    // The effect's coroutine lives as long as this composable stays composed, and leaving
    // composition cancels repeatOnLifecycle together with any running action.
    LaunchedEffect(Unit) {
        lifecycleOwner.repeatOnLifecycle(state, action)
    }
}
