/*
 * Builds the episode search screen in Compose: a top bar with a back button and a search field,
 * above a paged list of matching episodes taken from HomeScreenViewModel's state. SearchScreen
 * collects the view model's uiState and hands the same snapshot to both the top bar and
 * EpisodeListView, so the field text and the result list follow one query. Typing only changes
 * local text, submitting calls searchEpisodes, and reaching the list end calls searchPagination.
 * EpisodeListView keeps the saveable dialog flags and passes their State holders to each list item
 * so an item can open the upgrade or all-features dialog.
 */
package com.bravalor.presenter.ui.home.search

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.runtime.saveable.rememberSaveable
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.ui.home.viewmodels.HomeScreenState
import com.bravalor.presenter.ui.home.viewmodels.HomeScreenViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavActivity
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.theme.white
import com.bravalor.presenter.ui.widget.SingleClickIconButton
import com.bravalor.presenter.ui.widget.account.upgrade.EnableAllFeatureDialog
import com.bravalor.presenter.ui.widget.account.upgrade.UpgradeToPlusDialog
import com.bravalor.presenter.ui.widget.comments.IndividualCommentState
import com.bravalor.presenter.ui.widget.downloads.DownloadStateToast
import com.bravalor.presenter.ui.widget.search.SearchBar
import com.bravalor.presenter.ui.widget.search.SearchNotFound
import com.bravalor.presenter.utils.OnEndReached
import com.bravalor.presenter.utils.nonScaledSp
import com.bravalor.presenter.utils.network.ConnectionObserverActivity
import com.bravalor.utilities.AppState
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.background

@Composable
fun SearchScreen(
    navigator: DestinationsNavigator? = null,
    model: HomeScreenViewModel = hiltViewModel(),
    audioViewModel: AudioViewModel,
    audioServiceHandler: AudioServiceHandler,
    appState: AppState,
) {

    // Collection follows the lifecycle, so state updates pause while the screen is not at least
    // started and resume with the latest value.
    val homeScreenUiState by model.uiState.collectAsStateWithLifecycle()

    val topAppBar: @Composable () -> Unit = @Composable {
        // The back lambda is remembered per navigator, so recompositions reuse it; with a null
        // navigator pressing back does nothing.
        SearchScreenTopAppBar(
            onSearch = model::searchEpisodes,
            onBackPressed = remember<() -> Unit>(navigator) { { navigator?.popBackStack() } },
            state = homeScreenUiState
        )
    }

    Scaffold(
        topBar =
        topAppBar,
        floatingActionButtonPosition = FabPosition.Center,
        containerColor = background,
    )
    { innerPadding ->
        EpisodeListView(
            navigator,
            innerPadding,
            audioServiceHandler,
            model,
            homeScreenUiState,
            audioViewModel = audioViewModel,
            appState = appState,
        )
    }
}

@Composable
fun EpisodeListView(
    navigator: DestinationsNavigator?,
    paddingValues: PaddingValues,
    audioServiceHandler: AudioServiceHandler,
    homeScreenViewModel: HomeScreenViewModel,
    state: HomeScreenState = HomeScreenState(),
    audioViewModel: AudioViewModel,
    appState: AppState,
) {
    val listState = rememberLazyListState()
    val loading = state.isLoading
    val enablePagination = state.enablePagination
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // The hosting context must be a ConnectionObserverActivity because it is cast directly; the
    // observer's current status is the initial value so the first frame has a status before the
    // flow emits.
    val connectionStatus by (context as ConnectionObserverActivity).connectivityObserver.observe()
        .collectAsState(initial = context.connectivityObserver.connectionStatus)

    // Keyed on Unit, this runs once per entry into composition and uses the connection status read
    // in that first composition.
    LaunchedEffect(key1 = Unit, block = {
            homeScreenViewModel.fetchCurrentUser(connectionStatus)
    })

    // The State holders themselves are kept, not just their values, because list items write to
    // them; rememberSaveable lets the dialog state outlive configuration changes.
    val showPlusDialogState = rememberSaveable { mutableStateOf(false) }
    var showPlusDialog by showPlusDialogState
    val episodeSelectedState = rememberSaveable { mutableStateOf<EpisodeModel?>(null) }
    var episodeSelected by episodeSelectedState
    val enableAllFeatureDialogState = rememberSaveable { mutableStateOf(false) }
    var enableAllFeatureDialog by enableAllFeatureDialogState

    // Only a true flag opens the dialog; closing it resets the view model flag too, so the key
    // changes again and a later true reopens it.
    LaunchedEffect(key1 = state.showAllFeatureDialog, block = {
        if (state.showAllFeatureDialog == true) {
            enableAllFeatureDialog = true
        }
    })

    // Each time the list reports its end, the next page of results for the current query is
    // requested.
    listState.OnEndReached {
        homeScreenViewModel.searchPagination()
    }

    // Both buttons clear the local flag and the view model flag; only join also opens
    // SubscriptionNavActivity.
    EnableAllFeatureDialog(
        showDialog = enableAllFeatureDialog,
        onDismiss = {
            enableAllFeatureDialog = false
            homeScreenViewModel.hideAllFeatureDialog()
        },
        title = stringResource(id = R.string.access_all_features_label),
        onJoinClick = {
            enableAllFeatureDialog = false
            homeScreenViewModel.hideAllFeatureDialog()
            context.startActivity(Intent(context, SubscriptionNavActivity::class.java))
        }
    )

    // The upgrade dialog exists only while an episode is selected and is shown only while
    // showPlusDialog is true; both close paths clear the selection so the next pick starts fresh.
    episodeSelected?.let { selectedModel ->
        UpgradeToPlusDialog(state.userProfile, selectedModel,
            title = stringResource(R.string.need_more_label),
            showDialog = showPlusDialog,
            onDismiss = {
                showPlusDialog = false
                episodeSelected = null
                homeScreenViewModel.hideAllFeatureDialog()
            },
            onJoinClick = {
                showPlusDialog = false
                episodeSelected = null
                homeScreenViewModel.hideAllFeatureDialog()
                context.startActivity(Intent(context, SubscriptionNavActivity::class.java))
            }
            )
    }
    // The key is the boolean enablePagination == false, so the list jumps to the top on first
    // composition and again each time that boolean flips, for example when pagination turns off
    // after the last page.
    LaunchedEffect(key1 = enablePagination == false, block = {
        listState.scrollToItem(0)
    })

    // Runs once per entry into composition to set up the download state used by the items.
    LaunchedEffect(key1 = true, block = {
        homeScreenViewModel.initDownloadEpisodesState()
    })

    // While loading, the spinner replaces everything, including the toast and the results header.
    if (loading) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(color = magenta)
        }
    } else {
        // SearchNotFound is drawn in addition to the Column, not instead of it, so the toast and
        // header still appear on an empty result.
        if (state.episodes.isEmpty()) {
            SearchNotFound()
        }
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .padding(horizontal = 20.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            DownloadStateToast(appState = appState)
            navigator?.let {
                IndividualCommentState(
                    navigator = it,
                    appState = appState
                )
            }
            // The header appears only for a non-empty query; a null totalCount is shown as 0.
            if (!state.query.isNullOrEmpty()) {
                MatchingResultView(query = state.query, total = state.totalCount ?: 0)
            }
            LazyColumn(state = listState) {
                // EpisodeListItemContent returns a lambda that is called at once with the item
                // scope and index; the item value is ignored and the full list goes along with the
                // index.
                itemsIndexed(state.episodes) { index, _ ->
                    EpisodeListItemContent(
                        state.episodes, state, enableAllFeatureDialogState, audioViewModel, audioServiceHandler,
                        context, homeScreenViewModel, navigator, showPlusDialogState, episodeSelectedState, coroutineScope
                    )(this, index)
                }
            }
        }
    }
}

@Composable
fun MatchingResultView(modifier: Modifier = Modifier, query: String, total: Int) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // For a total of 3 and a query of cats this reads 3 results matching “cats”, with curly
        // quotes around the query.
        Text(
            total.toString() + " results matching \u201c$query\u201D",
            style =
            BravaLorTypography.headline.copy(
                color = white, fontSize = 18.nonScaledSp
            )
        )
        androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.height(35.dp))
    }
}

@Composable
fun SearchScreenTopAppBar(
    onSearch: (String) -> Unit = {},
    onBackPressed: () -> Unit = {},
    state: HomeScreenState = HomeScreenState()
) {
    // The field keeps its own text so typing does not reach the view model before a search is
    // submitted.
    var searchQuery by remember { mutableStateOf("") }

    // Sync UI with ViewModel state
    LaunchedEffect(state.query) {
        // Whenever the view model's query changes, the local text is overwritten, and a null query
        // clears it; unsubmitted typing stays until that happens.
        searchQuery = state.query ?: ""
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 10.dp, top = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Back button
        Box(
            contentAlignment = Alignment.Center
        ) {
            // The back handler is the remembered lambda from SearchScreen, so it pops the back
            // stack only when a navigator was given.
            SingleClickIconButton(
                onClick = onBackPressed
            ) {
                Icon(
                    imageVector = Icons.Filled.ArrowBack,
                    contentDescription = null,
                    tint = white
                )
            }
        }

        // Search Bar takes remaining space
        Box(
            modifier = Modifier.weight(1f)
        ) {
            // onQueryChange only edits the local text; onSearch passes the submitted text to the
            // view model's search.
            SearchBar(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp),
                query = searchQuery,
                onQueryChange = { query ->
                    searchQuery = query
                },
                onSearch = { query ->
                    onSearch(query)
                }
            )
        }
    }
}
