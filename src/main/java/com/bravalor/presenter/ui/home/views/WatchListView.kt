/*
 * Builds the home watch list screen: a pull-to-refresh list with a sticky header, a category row,
 * episode rows or an empty state, and a back-to-top button, plus the sort, full-access and upgrade
 * dialogs. Data comes from the caller's uiState and from the video state collected from
 * VideoViewModel. The saveable MutableState flags made here are passed by reference into helper
 * lambdas and action objects, which set them; the dialogs composed above the list read them.
 * Effects send playback position and download updates to the view models, and a pull gesture calls
 * onRefresh.
 */
package com.bravalor.presenter.ui.home.views

import android.content.Context
import android.content.Intent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshContainer
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.R
import com.bravalor.presenter.service.deeplink.DeepLink
import com.bravalor.presenter.ui.home.components.EpisodeDeepLink
import com.bravalor.presenter.ui.home.components.VideoCoverItem
import com.bravalor.presenter.ui.home.viewmodels.VideoState
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel
import com.bravalor.presenter.ui.home.viewmodels.WatchListUiState
import com.bravalor.presenter.ui.home.viewmodels.WatchListViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavActivity
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.widget.BackToTopButton
import com.bravalor.presenter.ui.widget.LoadingIndicator
import com.bravalor.presenter.ui.widget.SortEpisodesOptionsDialog
import com.bravalor.presenter.ui.widget.account.upgrade.EnableAllFeatureDialog
import com.bravalor.presenter.ui.widget.account.upgrade.UpgradeToPlusDialog
import com.bravalor.presenter.ui.widget.downloads.DownloadStateToast
import com.bravalor.presenter.utils.OnEndReached
import com.bravalor.utilities.AppState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Stateless about data: all list content comes from uiState. The only state it holds is the scroll
 * positions, the dialog flags and the selected episode.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun WatchListView(
    uiState: WatchListUiState,
    watchListViewModel: WatchListViewModel,
    videoViewModel: VideoViewModel,
    audioViewModel: AudioViewModel,
    navigator: DestinationsNavigator,
    appState: AppState,
    deepLink: DeepLink,
    onRefresh: () -> Unit
) {
    // Lifecycle-aware collection, so updates pause while the screen is below the started state;
    // read by the playback effect and passed down to each episode row.
    val videoState = videoViewModel.videoState.collectAsStateWithLifecycle()
    val watchListState = rememberLazyListState()
    // derivedStateOf recomposes readers only when the boolean flips, not on every scroll. First
    // visible index 0 gives false; index 3 gives true, and the button appears.
    val showBackToTopButton by remember {
        derivedStateOf {
            watchListState.firstVisibleItemIndex > 0
        }
    }
    // Hoisted out of the lazy item so the category row keeps its scroll offset when its item
    // scrolls off screen and is disposed.
    val watchListHorizontalState = rememberLazyListState()
    val context = LocalContext.current
    val coroutineScope: CoroutineScope = rememberCoroutineScope()
    // rememberSaveable keeps these flags across configuration changes. They are passed as
    // MutableState objects, not values, so helpers can write them.
    var enableAllFeatureDialog = rememberSaveable { mutableStateOf(false) }
    var showSortOptionsDialog = rememberSaveable { mutableStateOf(false) }
    // Episode the upgrade dialog is about; while null, that dialog is not composed at all.
    var episodeSelected = rememberSaveable { mutableStateOf<EpisodeModel?>(null) }
    var showPlusDialog = rememberSaveable { mutableStateOf(false) }
    EpisodeDeepLink(deepLink, navigator, audioViewModel,"home")
    // A constant key runs this once each time the view enters composition, not on every
    // recomposition.
    LaunchedEffect(true) {
        watchListViewModel.initDownloadEpisodesState()
    }
    // Restarts whenever the playback position changes and reports it in units divided by 1000, so
    // 90000 is sent as 90. Nothing is sent while no current episode is set.
    LaunchedEffect(videoState.value.playBackAt) {
        videoState.value.currentEpisode?.let { episodeModel ->
            watchListViewModel.updateVideoPlayBackState(episodeModel, (videoState.value.playBackAt / 1000))
        }
    }
    // Keyed on the flag, so it reruns when the flag changes. It acts only when the flag becomes
    // true, passing the whole current episode list.
    LaunchedEffect(uiState.someEpisodeFinished) {
        if (uiState.someEpisodeFinished) {
            videoViewModel.updateEpisodeDownloadState(uiState.episodes)
        }
    }
    // Asks the view model for the next page when the list is scrolled to its end.
    watchListState.OnEndReached(watchListViewModel::performPagination)
    DownloadStateToast(appState)
    // Shown while enableAllFeatureDialog is true. That flag is set from a row through the
    // remembered action. Join closes the dialog before starting the subscription activity.
    EnableAllFeatureDialog(
        showDialog = enableAllFeatureDialog.value,
        onDismiss = { enableAllFeatureDialog.value = false },
        title = stringResource(R.string.access_all_features_label),
        onJoinClick = {
            enableAllFeatureDialog.value = false
            context.startActivity(
                Intent(
                    context,
                    SubscriptionNavActivity::class.java
                )
            )
        }
    )
    // Dismiss clears only the visibility flag and keeps the selected episode. Join clears both the
    // flag and the selection, then opens subscriptions.
    episodeSelected.value?.let { episodeModel ->
        val userProfile = uiState.userProfile
        UpgradeToPlusDialog(userProfile, episodeModel, showDialog = showPlusDialog.value,
            onDismiss = {
                showPlusDialog.value = false
            },
            onJoinClick = {
                showPlusDialog.value = false
                episodeSelected.value = null
                context.startActivity(
                    Intent(
                        context,
                        SubscriptionNavActivity::class.java
                    )
                )
            }
        )
    }
    // Reads the current sort and order from uiState each time it opens. The apply handler gets the
    // flag so it can close the dialog.
    AnimatedVisibility(visible = showSortOptionsDialog.value) {
        val currentOrderBy = uiState.episodesOrderBy
        val currentSortedBy = uiState.episodesSortedBy
        SortEpisodesOptionsDialog(
            currentSortedBy = currentSortedBy,
            currentOrderBy = currentOrderBy,
            onApply = SortApplyHandler(
                watchListViewModel,
                showSortOptionsDialog
            ),
            onDismiss = { showSortOptionsDialog.value = false })
    }
    Box(
        Modifier
            .fillMaxSize()
            .background(color = background)
    ) {
        LoadingIndicator(uiState.isFetchingCurrentUser)
        val pullToRefreshState = rememberPullToRefreshState()
        // Stops the refresh spinner when the key changes and fetching has turned false; a change
        // to true leaves it spinning.
        LaunchedEffect(uiState.isFetchingCurrentUser) {
            if (!uiState.isFetchingCurrentUser) {
                pullToRefreshState.endRefresh()
            }
        }
        // The pull gesture only flips isRefreshing; this effect turns that into the caller's
        // onRefresh.
        LaunchedEffect(pullToRefreshState.isRefreshing) {
            if (pullToRefreshState.isRefreshing) {
                onRefresh()
            }
        }
        // Routes the list's scroll deltas to the pull state; without this, pulling down at the top
        // would not trigger a refresh.
        Box(
            Modifier.nestedScroll(pullToRefreshState.nestedScrollConnection)
        ) {
            LazyColumn(
                modifier = Modifier.padding(horizontal = 20.dp),
                state = watchListState,
            ) {
                // Pinned at the top while the rows scroll under it; the header object holds the
                // sort flag so it can open the sort dialog.
                stickyHeader {
                    with(WatchListStickyHeader(
                        uiState,
                        showSortOptionsDialog,
                        watchListViewModel
                    )) { Content() }
                }
                item {
                    // A horizontal list nested as one vertical item, scrolled with the hoisted
                    // state from above.
                    LazyRow(state = watchListHorizontalState, content = CategoryLazyRowContent(uiState, watchListViewModel))
                }
                // The empty state waits for fetching to end. While fetching with no episodes, the
                // else branch adds zero rows, so only the loading indicator shows.
                if (uiState.episodes.isEmpty() && !uiState.isFetchingCurrentUser) {
                    item {
                        NoItemsFound()
                    }
                } else {
                    val getEpisodeAtIndex = uiState.episodes
                    // With a null key, rows are identified by position, so inserting or sorting
                    // episodes moves remembered row state by index rather than with the episode.
                    items(
                        count = getEpisodeAtIndex.size,
                        key = null,
                        contentType = ItemContentTypeProvider(NullKeyProvider, getEpisodeAtIndex),
                        itemContent = episodeItemContent(
                            getEpisodeAtIndex,
                            uiState,
                            enableAllFeatureDialog,
                            watchListViewModel,
                            videoViewModel,
                            videoState,
                            context,
                            navigator,
                            showPlusDialog,
                            episodeSelected
                        )
                    )
                }
                // Adds 82 dp after the last row so it can scroll clear of the bottom edge.
                item { Spacer(modifier = Modifier.height(82.dp)) }
            }
            PullToRefreshContainer(
                state = pullToRefreshState,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
        if (showBackToTopButton) {
            BackToTopButton(
                modifier = Modifier
                    .padding(end = 0.dp, bottom = 40.dp)
                    .align(alignment = Alignment.BottomCenter),
                onClick = {
                    coroutineScope.launch {
                        // Scrolling is a suspending call, so it runs in the composition-bound
                        // scope and is cancelled if the view leaves composition.
                        scrollToTop(watchListState)
                    }
                }
            )
        }
    }
}

/**
 * Row content of the watch list: the episode at the index as a VideoCoverItem with its download,
 * locked-feature, subscription, open and preview actions.
 */
private fun episodeItemContent(
    items: List<EpisodeModel>,
    uiState: WatchListUiState,
    enableAllFeatureDialog: MutableState<Boolean>,
    watchListViewModel: WatchListViewModel,
    videoViewModel: VideoViewModel,
    videoState: State<VideoState>,
    context: Context,
    navigator: DestinationsNavigator,
    showPlusDialog: MutableState<Boolean>,
    episodeSelected: MutableState<EpisodeModel?>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val episode = items[index]
    // Only this action is remembered, rebuilt when the dialog state object changes.
    val enableAllFeatureAction = remember(enableAllFeatureDialog) {
        // Holds the same MutableState that WatchListView's EnableAllFeatureDialog reads, so
        // invoking it from a locked row opens that dialog.
        ShowEnableAllFeatureDialogAction(enableAllFeatureDialog)
    }
    VideoCoverItem(
        model = episode,
        userLoggedIn = uiState.userProfile != null,
        userHasPremiumAccess = uiState.userProfile?.hasPremiumAccess() == true,
        hasAccess = episode.isUnlocked() || episode.isPublic(),
        onDownload = DownloadEpisodeAction(watchListViewModel, episode, videoViewModel, videoState),
        onAccessAllRequired = enableAllFeatureAction,
        onJoinNow = OpenSubscriptionsAction(context),
        onCardClicked = EpisodeClickAction(episode, context, navigator, showPlusDialog, episodeSelected),
        onPreviewClicked = OpenEpisodeDetailAction(context, episode, navigator),
    )
}
