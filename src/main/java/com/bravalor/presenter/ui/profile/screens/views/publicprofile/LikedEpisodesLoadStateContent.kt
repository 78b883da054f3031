/*
 * Shows the liked episodes for one paging load state. A centered spinner appears while the first
 * page loads, an empty state or a padded lazy list appears once loading is done or items exist,
 * and an error widget appears on failure. The class's invoke picks the branch, likedEpisodesItems
 * builds the rows, and likedEpisodesRetry backs the error widget's retry.
 */
package com.bravalor.presenter.ui.profile.screens.views.publicprofile

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.widget.GeneralErrorWidget

private class LikedEpisodesLoadStateContent {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        loadState: LoadState,
        likedEpisodes: LazyPagingItems<EpisodeModel>,
        audioServiceHandler: AudioServiceHandler?,
        context: Context
    ) {
        when {
            // This branch must stay first, because the next one also matches Loading. For example,
            // Loading with 0 items shows the spinner, while Loading with 20 items falls through
            // and keeps the list visible as more pages arrive.
            loadState is LoadState.Loading && likedEpisodes.itemCount == 0 -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = magenta)
                }
            }

            // Only reached for NotLoading, or for Loading once items exist, so zero items here
            // means a finished load with nothing liked.
            loadState is LoadState.NotLoading || loadState is LoadState.Loading -> {
                if (likedEpisodes.itemCount == 0) {
                    EmptyState()
                } else {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(horizontal = 16.dp)
                    ) {
                        likedEpisodesItems(likedEpisodes, audioServiceHandler, context)
                    }
                }
            }

            // An Error replaces the whole area, even when earlier pages had already loaded items.
            loadState is LoadState.Error -> {
                GeneralErrorWidget(
                    onRetry = { likedEpisodesRetry(likedEpisodes) }
                )
            }
        }
    }
}

/**
 * The liked episodes as list rows; a tap opens the episode detail. A slot still loading is left
 * empty.
 */
internal fun LazyListScope.likedEpisodesItems(
    likedEpisodes: LazyPagingItems<EpisodeModel>,
    audioServiceHandler: AudioServiceHandler?,
    context: Context
) {
    // Reading an item by index, rather than peeking, also tells the paging library which position
    // was reached, which lets later pages load during scrolling.
    items(count = likedEpisodes.itemCount) { index ->
        likedEpisodes[index]?.let { episode ->
            LikedEpisodeItem(
                episode = episode,
                audioServiceHandler = audioServiceHandler,
                onClick = GoToEpisodeDetailAction(context, episode),
            )
        }
    }
}

/**
 * Retries the failed load of the liked episodes.
 */
internal fun likedEpisodesRetry(likedEpisodes: LazyPagingItems<EpisodeModel>) {
    // A new load state follows the retry, so invoke recomposes into the spinner, list or empty
    // branch.
    likedEpisodes.retry()
}
