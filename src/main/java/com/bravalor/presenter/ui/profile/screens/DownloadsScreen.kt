/*
 * Shows a user's downloaded episodes as paged tabs with per-page search, removal and
 * mark-as-played, backed by MyDownloadsViewModel. DownloadsScreen holds the selected page, the
 * search text and the episode waiting for removal. Each time the page changes it reloads that page
 * from the view model, and it then draws tabs, an empty state or a searchable list from uiState.
 * Removal goes through a confirmation dialog before deleteEpisode is called. DownloadedList draws
 * the rows and overlays a bottom sticky player whose visibility follows AudioViewModel's episode
 * state.
 */
package com.bravalor.presenter.ui.profile.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.service.deeplink.DeepLink
import com.bravalor.presenter.ui.destinations.StickyPlayerFullScreenDestination
import com.bravalor.presenter.ui.home.components.EpisodeDeepLink
import com.bravalor.presenter.ui.home.search.MatchingResultView
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.profile.screens.views.DownloadsPage
import com.bravalor.presenter.ui.profile.viewmodels.MyDownloadsViewModel
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.lightGray
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.widget.LoadingIndicator
import com.bravalor.presenter.ui.widget.audio.BottomStickyPlayer
import com.bravalor.presenter.ui.widget.downloads.RemoveFromDownloadsDialog
import com.bravalor.presenter.ui.widget.search.SearchBar
import com.bravalor.presenter.utils.nonScaledSp
import com.bravalor.presenter.R
import kotlinx.coroutines.launch

/**
 * Entry composable for the downloads screen. The navigator is nullable: when it is null, the back
 * button and the player's full-screen navigation do nothing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DownloadsScreen(
    navigator: DestinationsNavigator?,
    audioServiceHandler: AudioServiceHandler,
    model: MyDownloadsViewModel = hiltViewModel(),
    deepLink: DeepLink,
    audioViewModel: AudioViewModel,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Kept with rememberSaveable so it survives configuration changes. It is overwritten from the
    // page's stored query on each page switch.
    var searchQuery by rememberSaveable { mutableStateOf("") }
    val uiState by model.uiState.collectAsState()
    // A non-null value means the removal dialog is open for that episode. It uses plain remember,
    // so a pending removal is lost on configuration change.
    var removeThisEpisode by remember { mutableStateOf<EpisodeModel?>(null) }

    // Starts on the first DownloadsPage entry and is saved across configuration changes.
    var pageSelected by rememberSaveable { mutableStateOf(DownloadsPage.entries.first()) }
    // Keyed on pageSelected, so it runs on first composition and again on every tab switch,
    // cancelling the previous run.
    LaunchedEffect(pageSelected) {
        model.getDownloadedEpisodes(pageSelected)

        // Restores the search text the view model holds for this page. A null query clears the
        // box.
        searchQuery = uiState.query(pageSelected) ?: ""
    }

    EpisodeDeepLink(deepLink, navigator, audioViewModel)

    // The dialog is shown only while an episode is pending. Dismissing it clears the pending
    // episode without deleting anything.
    RemoveFromDownloadsDialog(
        showDialog = removeThisEpisode != null,
        onDismiss = { removeThisEpisode = null },
    ) {
        // Deletes from the page selected at confirm time. The pending episode is then cleared so
        // the dialog closes either way.
        removeThisEpisode?.let { model.deleteEpisode(it, pageSelected, context) }
        removeThisEpisode = null
    }

    // The scaffold and top bar use transparent colours, so whatever is drawn behind the screen
    // stays visible.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            val colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = Color.Transparent)
            CenterAlignedTopAppBar(
                title = { Text(text = "Downloads") },
                navigationIcon = {
                    IconButton(onClick = { navigator?.popBackStack() }) {
                        Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                colors = colors,
            )
        },
        containerColor = Color.Transparent,
    ) { paddingValues ->
        Box(modifier = Modifier.padding(paddingValues)) {
            Column {
                // Tabs appear only while uiState.hasEpisodes() is true. Otherwise the user cannot
                // switch pages.
                AnimatedVisibility(visible = uiState.hasEpisodes()) {
                    // ordinal works as the tab index because the tabs are emitted in
                    // DownloadsPage.entries order.
                    TabRow(selectedTabIndex = pageSelected.ordinal, containerColor = Color.Transparent) {
                        DownloadsPage.entries.forEach { page ->
                            Tab(
                                selected = page == pageSelected,
                                onClick = { pageSelected = page },
                                text = { Text(text = page.name) },
                            )
                        }
                    }
                }

                // The empty state needs both an empty list and no loading. An empty list while
                // loading falls to the else branch, which shows the search bar and "No results"
                // under the loading indicator.
                if (uiState.episodes.isEmpty() && !uiState.isLoading) {
                    EmptyState()
                } else {
                    // Uses the view model's filtered results only when a filter is active for this
                    // page. Otherwise the full episode list is shown.
                    val filteredList =
                        if (uiState.filterIsActive(pageSelected)) {
                            uiState.filteredEpisodes
                        } else {
                            uiState.episodes
                        }

                    Column(modifier = Modifier.fillMaxSize()) {
                        Spacer(modifier = Modifier.height(16.dp))

                        // Both typing and submitting update the local text and ask the view model
                        // to search the current page, so a search runs on every keystroke.
                        SearchBar(
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        horizontal = 16.dp,
                                    ),
                            query = searchQuery,
                            onQueryChange = {
                                searchQuery = it
                                model.searchDownloadedEpisodes(it, pageSelected)
                            },
                            onSearch = {
                                searchQuery = it
                                model.searchDownloadedEpisodes(it, pageSelected)
                            },
                        )

                        Spacer(modifier = Modifier.height(24.dp))

                        // The count and query shown here come from uiState, not from the local
                        // searchQuery, so they reflect what the view model last applied.
                        if (uiState.filterIsActive(pageSelected)) {
                            MatchingResultView(
                                modifier = Modifier.padding(horizontal = 20.dp),
                                query = uiState.query(pageSelected) ?: "",
                                total = uiState.filteredEpisodes.size,
                            )
                        }

                        // This block and the "No results" block below use complementary
                        // conditions, so exactly one of them is visible and they cross-fade.
                        AnimatedVisibility(
                            visible = filteredList.isNotEmpty(),
                            enter = fadeIn(),
                            exit = fadeOut(),
                        ) {
                            // A null user counts as logged out and without premium access.
                            val user = uiState.userProfile
                            // Premium access is false whenever there is no user. For example, a
                            // logged-in user without premium gives userLoggedIn true and
                            // userHasAccessPremium false. Mark-as-played runs in the screen's
                            // coroutine scope, which is cancelled when DownloadsScreen leaves
                            // composition.
                            DownloadedList(
                                episodes = filteredList,
                                audioViewModel = audioViewModel,
                                audioServiceHandler = audioServiceHandler,
                                navigator = navigator,
                                userLoggedIn = user != null,
                                userHasAccessPremium = (user != null && user.hasPremiumAccess()),
                                onRemove = { episode -> removeThisEpisode = episode },
                                onMarkAsPlayed = { episode ->
                                    scope.launch { model.markAsPlayedEpisode(episode, page = pageSelected) }
                                },
                            )
                        }

                        AnimatedVisibility(
                            visible = filteredList.isEmpty(),
                            enter = fadeIn(),
                            exit = fadeOut(),
                        ) {
                            Text(
                                text = "No results",
                                modifier = Modifier.padding(horizontal = 20.dp),
                                color = lightGray,
                            )
                        }
                    }
                }
            }

            // Drawn last in the Box, so the indicator sits on top of the tabs and list.
            LoadingIndicator(uiState.isLoading)
        }
    }
}

/**
 * Centred placeholder for when there are no downloads. The icon and both texts use lightGray, and
 * the texts use fixed nonScaledSp sizes of 18 and 16.
 */
@Composable
fun EmptyState() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            painter = painterResource(R.drawable.download),
            contentDescription = "Empty",
            modifier = Modifier.size(50.dp),
            tint = lightGray,
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = "No Downloads",
            color = lightGray,
            style = BravaLorTypography.body.copy(fontSize = 18.nonScaledSp),
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = "You haven't downloaded any episodes",
            color = lightGray,
            style = BravaLorTypography.body.copy(fontSize = 16.nonScaledSp),
        )
    }
}

/**
 * Lazy list of downloaded episodes with a sticky player over its bottom edge. Row actions are
 * passed up through onRemove and onMarkAsPlayed, so the screen owns confirmation and coroutine
 * launching.
 */
@Composable
fun DownloadedList(
    episodes: List<EpisodeModel>,
    audioViewModel: AudioViewModel,
    audioServiceHandler: AudioServiceHandler,
    navigator: DestinationsNavigator?,
    userLoggedIn: Boolean,
    userHasAccessPremium: Boolean,
    onRemove: (episode: EpisodeModel) -> Unit,
    onMarkAsPlayed: (episode: EpisodeModel) -> Unit,
) {
    // Only showDownloadsPlayer is read from this state, to toggle the bottom player.
    val state by audioViewModel.episodeState.collectAsState()
    val context = LocalContext.current

    Box(modifier = Modifier.fillMaxSize()) {
        val listState = rememberLazyListState()

        LazyColumn(modifier = Modifier.padding(horizontal = 20.dp), state = listState) {

            // The item value is ignored. EpisodeItemContent receives the whole list and builds an
            // item lambda, which is invoked with this LazyItemScope and the row index.
            itemsIndexed(episodes) { index, _ ->

                EpisodeItemContent(
                    episodes,
                    userLoggedIn,
                    userHasAccessPremium,
                    audioViewModel,
                    audioServiceHandler,
                    context,
                    navigator,
                    onMarkAsPlayed,
                    onRemove,
                ).invoke(this, index)
            }
            // Adds 100dp of scrollable space after the last row, so the final episode can scroll
            // up above the bottom-aligned player.
            item { Spacer(modifier = Modifier.height(100.dp)) }
        }
        // Overlays the player at the bottom of the Box rather than inside the list. The background
        // modifier paints behind it so rows don't show through.
        AnimatedVisibility(
            visible = state.showDownloadsPlayer,
            modifier =
                Modifier
                    .align(Alignment.BottomCenter)
                    .background(background),
        ) {
            // Tapping the player opens the full-screen player destination. It does nothing when
            // navigator is null.
            BottomStickyPlayer(
                onPlayerClick = { navigator?.navigate(StickyPlayerFullScreenDestination) },
                audioServiceHandler = audioServiceHandler,
            )
        }
    }
}
