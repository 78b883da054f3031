/*
 * Shows a public profile's liked episodes as a paged list under a profile top bar.
 * ProfileLikedEpisodes first asks ShowProfileViewModel for the public user. It then refreshes the
 * paged likedEpisodes flow once the profile in uiState carries a URL. The paging refresh load
 * state decides what the body shows: a spinner while loading, EmptyState when no items are loaded,
 * and otherwise a LazyColumn of LikedEpisodeItem rows. Each row's tap runs a
 * GoToEpisodeDetailAction bound to the current Context and that row's episode.
 */
package com.bravalor.presenter.ui.profile.screens.views.publicprofile

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import coil.compose.AsyncImage
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.R
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.ui.profile.screens.PublicProfileNavGraph
import com.bravalor.presenter.ui.profile.viewmodels.ShowProfileViewModel
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.lightGray
import com.bravalor.presenter.utils.getNonScaledSp

/**
 * Three viewmodel streams feed this screen: uiState gates the list reload, likedEpisodes supplies
 * the rows, and userUIState goes straight to ProfileTopBar.
 */
@Composable
@PublicProfileNavGraph
fun ProfileLikedEpisodes(
    navigator: DestinationsNavigator,
    userName: String,
    userProfileUrl: String,
    audioServiceHandler: AudioServiceHandler,
    showProfileViewModel: ShowProfileViewModel,
) {
    val uiState = showProfileViewModel.uiState.collectAsStateWithLifecycle()
    val lazyListItems = showProfileViewModel.likedEpisodes.collectAsLazyPagingItems()
    val userUiState = showProfileViewModel.userUIState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Keyed on Unit, this runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        showProfileViewModel.getPublicUser(userProfileUrl)
    }
    // Reload the liked episodes once the profile URL is known
    LaunchedEffect(uiState.value.userProfile?.url != null) {
        // The effect also runs on first composition while the key is false, so this check stops
        // refresh() until a URL exists. For example, a null URL does nothing; when the URL arrives
        // the key flips to true, the effect relaunches and the list reloads.
        if (uiState.value.userProfile?.url != null) {
            lazyListItems.refresh()
        }
    }
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            ProfileTopBar(
                userName = userName,
                state = userUiState.value,
                navigator = navigator,
            )
        },
        containerColor = background,
        content = { safeArea ->
            AnimatedContent(
                modifier = Modifier.padding(safeArea),
                targetState = lazyListItems.loadState.refresh,
                label = "Liked episodes list animation",
            ) { refreshState ->
                when {
                    // Loading is checked first, so during any refresh the spinner replaces the
                    // list even if earlier items are still held.
                    refreshState is LoadState.Loading -> Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(color = lightGray)
                    }
                    // Reached for NotLoading or Error refresh states with nothing loaded, so a
                    // failed first load also shows the empty message.
                    lazyListItems.itemCount == 0 -> EmptyState()
                    else -> LazyColumn(modifier = Modifier.fillMaxSize()) {
                        // Reading lazyListItems[index] also tells Paging which position is in
                        // view, which prompts further pages to load; a null result (a placeholder)
                        // renders no row.
                        items(count = lazyListItems.itemCount) { index ->
                            lazyListItems[index]?.let { episode ->
                                LikedEpisodeItem(
                                    episode = episode,
                                    audioServiceHandler = audioServiceHandler,
                                    onClick = GoToEpisodeDetailAction(context, episode),
                                )
                            }
                        }
                    }
                }
            }
        },
    )
}

/**
 * Centred liked icon and no-liked-episodes message in lightGray, filling the space the list would
 * otherwise take.
 */
@Composable
internal fun EmptyState() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_like),
            contentDescription = "Empty Icon Liked episodes",
            modifier = Modifier.size(50.dp),
            tint = lightGray,
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The font size goes through getNonScaledSp instead of a plain sp value.
        Text(
            text = stringResource(R.string.no_liked_episodes),
            color = lightGray,
            style = BravaLorTypography.body.copy(
                fontSize = 18.getNonScaledSp(),
            ),
        )
    }
}

/**
 * One liked episode: its artwork and name; a tap anywhere on the row calls onClick.
 */
@Composable
internal fun LikedEpisodeItem(
    episode: EpisodeModel,
    audioServiceHandler: AudioServiceHandler?,
    onClick: () -> Unit,
) {
    // clickable comes before padding in the chain, so the padded area is part of the touch target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Coil loads artworkUri asynchronously into a fixed 109×61 dp frame; Crop fills the frame
        // and the 8 dp rounded clip trims the overflow.
        AsyncImage(
            model = episode.artworkUri,
            contentDescription = episode.name,
            modifier = Modifier
                .size(width = 109.dp, height = 61.dp)
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop,
        )
        // weight(1f) gives the name all the width left after the image and the 12 dp gap; longer
        // names stop at two lines.
        Text(
            text = episode.name,
            modifier = Modifier.weight(1f),
            maxLines = 2,
            style = BravaLorTypography.body,
        )
    }
}
