/*
 * Renders the listen-list home tab as a pull-to-refresh LazyColumn with a sticky filter and sort
 * header, a category row, a season selector and the episode rows, with dialogs for sorting,
 * upgrading and unlocking all features layered over it. ListenListView holds the dialog flags and
 * both scroll states, passes uiState down to the private composables and sends user actions to
 * ListenListViewModel and AudioViewModel. Its side effects run in LaunchedEffect blocks: download
 * state is set up on entering composition, deep links are collected while started, the playback
 * position is saved whenever it changes, and player download state is refreshed when an episode
 * finishes. A pull calls onRefresh, and the pull indicator is ended once uiState.isLoading turns
 * false.
 */
package com.bravalor.presenter.ui.home.views

import android.content.Intent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshContainer
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.CategoryModel
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.R
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.service.deeplink.DeepLink
import com.bravalor.presenter.ui.episodes.activities.goToEpisodeDetail
import com.bravalor.presenter.ui.home.components.EpisodeDeepLink
import com.bravalor.presenter.ui.home.components.EpisodesFilterComponent
import com.bravalor.presenter.ui.home.components.PodcastCoverItem
import com.bravalor.presenter.ui.home.components.PodcastSelector
import com.bravalor.presenter.ui.home.components.SeasonsScrollSelector
import com.bravalor.presenter.ui.home.components.SortByToggle
import com.bravalor.presenter.ui.home.viewmodels.HomeViewUiState
import com.bravalor.presenter.ui.home.viewmodels.ListenListViewModel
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
import com.bravalor.presenter.utils.OrderBy
import com.bravalor.presenter.utils.SortedBy
import com.bravalor.utilities.AppState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(
    ExperimentalMaterial3Api::class,
    ExperimentalAnimationApi::class, ExperimentalFoundationApi::class
)
@Composable
fun ListenListView(
    uiState: HomeViewUiState,
    listenListViewModel: ListenListViewModel,
    audioViewModel: AudioViewModel,
    navigator: DestinationsNavigator,
    appState: AppState,
    deepLink: DeepLink,
    audioServiceHandler: AudioServiceHandler,
    onRefresh: () -> Unit
) {
    // Tied to this composition and cancelled when it leaves; scrollItem launches on it and it is
    // also passed to collectDeepLinkState.
    val coroutineScope = rememberCoroutineScope()
    // Collected as Compose state, so every emission of episodeState recomposes this view; the
    // playback effect and the download callback both read it.
    val audioEpisodeState by audioViewModel.episodeState.collectAsState()
    val listState = rememberLazyListState()

    // derivedStateOf recomposes readers only when the boolean flips, not on every scroll step:
    // index 0 to 1 shows the button, 1 to 5 changes nothing.
    val showBackToTopButton by remember {
        derivedStateOf {
            listState.firstVisibleItemIndex > 0
        }
    }


    // May be null; the categories row, the season list and the season filter all read it, and a
    // null category gives an empty season list.
    val currentCategory = uiState.currentCategory

    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle

    // This is the list state of the categories row, not of the episode list, so a deep-linked
    // category scrolls that row and leaves the episode list where it is.
    val podcastListState: LazyListState = rememberLazyListState()

    // Component Related states
    val seasonSelected = uiState.season ?: -1
    // rememberSaveable keeps each dialog flag across configuration changes; this one shows the
    // upgrade dialog only while episodeSelected is also non-null.
    var showPlusDialog by rememberSaveable {
        mutableStateOf(false)
    }

    var enableAllFeatureDialog by rememberSaveable {
        mutableStateOf(false)
    }

    var showSortOptionsDialog by rememberSaveable {
        mutableStateOf(false)
    }

    // The default saver can store this only if EpisodeModel fits in a Bundle; it stays null until
    // an episode row asks for an upgrade.
    var episodeSelected by rememberSaveable {
        mutableStateOf<EpisodeModel?>(null)
    }

    // Animates the given list to index on the composition scope; any exception, including the
    // cancellation thrown when the animation is interrupted, is printed and not rethrown.
    fun scrollItem(index: Int, listState: LazyListState) {
        coroutineScope.launch {
            try {
                listState.animateScrollToItem(index)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    EpisodeDeepLink(
        deepLink = deepLink,
        navigator = navigator,
        audioViewModel = audioViewModel,
        popUpTo = "home"
    )

    // A constant key runs this once each time the view enters composition, never on recomposition.
    LaunchedEffect(true) {
        listenListViewModel.initDownloadEpisodesState()
    }

    // The block is cancelled when the lifecycle drops below STARTED and re-run on each return to
    // it, so deep links are collected only while the view is started.
    LaunchedEffect(key1 = Unit, block = {
        lifecycle.repeatOnLifecycle(
            state = Lifecycle.State.STARTED
        ) {
            // Listen to deep link
            collectDeepLinkState(deepLink, listenListViewModel, podcastListState, coroutineScope)
        }
    })
    // Restarts whenever playBackAt changes; with no current episode nothing is stored, and a
    // playBackAt of 90000 is stored as 90.
    LaunchedEffect(key1 = audioEpisodeState.playBackAt, block = {
        // Store the current playback position in seconds
        val episode = audioEpisodeState.currentEpisode
        if (episode != null) {
            listenListViewModel.updateAudioPlayBackState(
                episode,
                audioEpisodeState.playBackAt.div(1000)
            )
        }

    })

    // Keyed on the flag itself, so it runs when the flag changes and acts only when it becomes
    // true; it then passes the whole episode list to the player.
    LaunchedEffect(key1 = uiState.someEpisodeFinished, block = {
        if (uiState.someEpisodeFinished) {
            audioViewModel.updateEpisodeDownloadState(uiState.episodes)
        }
    })

    // Only turns the local flag on; both dismiss paths below turn it off and call
    // hideAllFeatureDialog, so the view-model flag can go true again later.
    LaunchedEffect(key1 = uiState.showAllFeatureDialog, block = {
        if (uiState.showAllFeatureDialog == true) {
            enableAllFeatureDialog = true
        }
    })

    // Passes performPagination to OnEndReached on the episode list state.
    listState.OnEndReached {
        listenListViewModel.performPagination()
    }

    DownloadStateToast(
        appState = appState
    )

    // Both callbacks clear the local flag and the view-model flag; join also starts
    // SubscriptionNavActivity with the composable's context.
    EnableAllFeatureDialog(
        showDialog = enableAllFeatureDialog,
        onDismiss = {
            enableAllFeatureDialog = false
            listenListViewModel.hideAllFeatureDialog()
        },
        title = stringResource(R.string.access_all_features_label),
        onJoinClick = {
            enableAllFeatureDialog = false
            listenListViewModel.hideAllFeatureDialog()
            val intent = Intent(
                context,
                SubscriptionNavActivity::class.java
            )
            context.startActivity(intent)
        }
    )

    // The dialog is composed only while an episode is chosen; dismiss and join both reset the
    // episode and the flag, so the next upgrade request starts fresh.
    episodeSelected?.let { episode ->
        UpgradeToPlusDialog(
            profile = uiState.userProfile,
            episode = episode,
            title = stringResource(R.string.need_more_label),
            showDialog = showPlusDialog,
            onDismiss = {
                showPlusDialog = false
                episodeSelected = null
                listenListViewModel.hideAllFeatureDialog()
            },
            onJoinClick = {
                showPlusDialog = false
                episodeSelected = null
                listenListViewModel.hideAllFeatureDialog()
                val intent = Intent(
                    context,
                    SubscriptionNavActivity::class.java
                )
                context.startActivity(intent)
            },
        )
    }

    // Animates the dialog in and out; the current sort and order seed it, and applying sends the
    // choice to the view model before closing.
    AnimatedVisibility(visible = showSortOptionsDialog) {
        SortEpisodesOptionsDialog(
            onApply = { sortedBy: SortedBy, orderBy: OrderBy ->
                listenListViewModel.sortBy(
                    sortBy = sortedBy,
                    orderBy = orderBy
                )
                showSortOptionsDialog = false
            },
            onDismiss = {
                showSortOptionsDialog = false
            },
            currentSortedBy = uiState.episodesSortedBy,
            currentOrderBy = uiState.episodesOrderBy,
            isListenView = true
        )
    }

    // Body
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = background)
    ) {
        // First child of the Box, so the list and buttons drawn after it appear over it.
        LoadingIndicator(uiState.isLoading)

        val pullToRefreshState = rememberPullToRefreshState()
        // endRefresh is reached only when isLoading changes to false, which ends the spinner
        // started by a pull.
        LaunchedEffect(key1 = uiState.isLoading, block = {
            if (!uiState.isLoading) {
                pullToRefreshState.endRefresh()
            }
        })
        // Keyed on isRefreshing, so one pull past the threshold calls onRefresh once; the effect
        // above later ends it when loading finishes.
        LaunchedEffect(key1 = pullToRefreshState.isRefreshing, block = {
            if (pullToRefreshState.isRefreshing) {
                onRefresh()
            }
        })
        // The nested scroll connection lets an over-scroll at the top of the LazyColumn drive the
        // pull gesture.
        Box(
            Modifier.nestedScroll(pullToRefreshState.nestedScrollConnection)
        ) {
            // Items go header, categories, seasons, episodes or empty state, then footer;
            // scrolling to index 0 therefore goes to the header item.
            LazyColumn(
                modifier = Modifier.padding(horizontal = 20.dp),
                state = listState
            ) {
                // listen now list headers
                stickyHeader {
                    ListenListStickyHeader(
                        uiState = uiState,
                        listenListViewModel = listenListViewModel,
                        onSortOptions = { showSortOptionsDialog = true }
                    )
                }

                item {
                    ListenListCategories(
                        podcastListState = podcastListState,
                        uiState = uiState,
                        categorySelected = currentCategory,
                        onCategorySelected = CategoryClick(currentCategory, listenListViewModel)
                    )
                }

                item {
                    // seasonSelected is -1 when uiState.season is null; picking a season filters
                    // by the current category id, which may be null, then scrolls the list to the
                    // top.
                    SeasonsScrollSelector(
                        seasonSelected = seasonSelected,
                        seasons = currentCategory?.seasons ?: listOf(),
                        onSeasonSelected = { season ->
                            listenListViewModel.filterBySeason(currentCategory?.id, season)
                            scrollItem(0, listState)
                        }
                    )
                }

                //listen now list
                if (uiState.episodes.isEmpty() && !uiState.isLoading) {
                    // Shown only when the list is empty and not loading, so an empty list while
                    // loading shows no rows here.
                    item {
                        NoItemsFound()
                    }
                } else {
                    // Keying by episode id keeps each row's state with its episode when the list
                    // is sorted or paged; LazyColumn throws if two episodes share an id.
                    itemsIndexed(
                        items = uiState.episodes,
                        key = { _, episode -> episode.id }
                    ) { _, episode ->
                        ListenListEpisodeItem(
                            episode = episode,
                            uiState = uiState,
                            listenListViewModel = listenListViewModel,
                            audioViewModel = audioViewModel,
                            audioServiceHandler = audioServiceHandler,
                            navigator = navigator,
                            onRequestAllFeatures = { enableAllFeatureDialog = true },
                            onUpgradeRequired = {
                                episodeSelected = episode
                                showPlusDialog = true
                            },
                            onDownload = {
                                listenListViewModel.download(episode) { downloaded ->
                                    // Only the episode that is currently playing reports its
                                    // download state to the player
                                    if (audioEpisodeState.currentEpisode?.id == downloaded.id) {
                                        // The player receives both the new download state and the
                                        // work id for the playing episode.
                                        audioViewModel.updateEpisodeDownloadState(downloaded.downloadState, downloaded.workId)
                                    }
                                }
                            }
                        )
                    }
                }

                //listen now list - footer: the trailing gap lets the last episode scroll above the
                // back-to-top button
                item { Spacer(modifier = Modifier.height(82.dp)) }
            }
            // Drawn after the list and aligned to the top centre, so the indicator sits over the
            // first rows.
            PullToRefreshContainer(
                state = pullToRefreshState,
                modifier = Modifier
                    .align(Alignment.TopCenter),
            )
        }
        // The button floats at the bottom; the 82dp footer spacer keeps the last episode reachable
        // above it.
        if (showBackToTopButton) {
            BackToTopButton(
                modifier = Modifier
                    .padding(end = 0.dp, bottom = 40.dp)
                    .align(Alignment.BottomCenter)
            ) {
                scrollItem(0, listState)
            }
        }
    }
}

/**
 * Draws the filter control and sort toggle on the screen background so rows scrolling under the
 * sticky header stay hidden; the sort toggle calls onSortOptions, which opens the sort dialog in
 * ListenListView.
 */
@Composable
private fun ListenListStickyHeader(
    uiState: HomeViewUiState,
    listenListViewModel: ListenListViewModel,
    onSortOptions: () -> Unit
) {
    Row(
        modifier = Modifier.background(background),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        EpisodesFilterComponent(
            episodeFilter = uiState.episodesListFilter,
            onFilterChange = EpisodeFilterChanged(listenListViewModel)
        )
        // isListenView is true here as in the sort dialog, so both show the listen view's options.
        SortByToggle(
            episodesOrderBy = uiState.episodesOrderBy,
            episodeSortedBy = uiState.episodesSortedBy,
            isListenView = true,
            openSortOptions = onSortOptions
        )
    }
    // A sibling below the row rather than a row child.
    Spacer(Modifier.height(8.dp))
}

/**
 * Row of category chips, one chip shown as selected when its id matches the selected category's
 * id.
 */
@Composable
private fun ListenListCategories(
    podcastListState: LazyListState,
    uiState: HomeViewUiState,
    categorySelected: CategoryModel?,
    onCategorySelected: (CategoryModel) -> Unit
) {
    // The row state is hoisted to ListenListView, which hands it to the deep-link collector so the
    // row can be scrolled from outside.
    LazyRow(state = podcastListState) {
        // Items have no key, so chips are matched to their position and not to a category id.
        items(uiState.categories) { item ->
            PodcastSelector(
                categoryModel = item,
                paddingValues = PaddingValues(end = 10.dp),
                isSelected = categorySelected?.id == item.id,
                onTap = onCategorySelected
            )
        }
    }
}

/**
 * One row of the listen list: the episode as a PodcastCoverItem with its play, open, join, lock,
 * played, progress and download actions.
 */
@Composable
private fun ListenListEpisodeItem(
    episode: EpisodeModel,
    uiState: HomeViewUiState,
    listenListViewModel: ListenListViewModel,
    audioViewModel: AudioViewModel,
    audioServiceHandler: AudioServiceHandler,
    navigator: DestinationsNavigator,
    onRequestAllFeatures: () -> Unit,
    onUpgradeRequired: () -> Unit,
    onDownload: () -> Unit
) {
    // The same context plays audio, opens episode detail and builds the subscription action.
    val context = LocalContext.current
    // hasAccess uses the row's copy of the episode while onCardClicked re-checks a freshly fetched
    // copy; userHasAccessPremium is false when there is no profile.
    PodcastCoverItem(
        episodeModel = episode,
        hasAccess = episode.isUnlocked() || episode.isPublic(),
        userLoggedIn = uiState.userProfile != null,
        userHasAccessPremium = uiState.userProfile?.hasPremiumAccess() == true,
        onPlay = { audioViewModel.play(episode, context, false) },
        onCardClicked = {
            // The episode is looked up again by id; a null result does nothing. Locked episodes
            // raise the upgrade dialog instead of opening.
            listenListViewModel.fetchEpisodeById(episode.id)?.let {
                // The fetched copy decides access, so a lock change since the list was loaded is
                // respected.
                if (!it.isUnlocked() && !it.isPublic()) {
                    onUpgradeRequired()
                } else {
                    context.goToEpisodeDetail(it, navigator)
                }
            }
        },
        onJoinNow = OpenSubscriptionsAction(context),
        onAccessAllRequired = onRequestAllFeatures,
        onMarkAsPlayed = { listenListViewModel.markAsPlayedEpisode(episode) },
        onAudioProgress = { ep: EpisodeModel, progress: Float ->
            listenListViewModel.updateAudioProgress(ep.id, progress)
        },
        onDownload = onDownload,
        isVisibleBottomProgressBar = true,
        audioViewModel = audioViewModel,
        audioServiceHandler = audioServiceHandler
    )
}
