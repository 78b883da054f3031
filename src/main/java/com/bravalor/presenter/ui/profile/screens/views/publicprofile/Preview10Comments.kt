/*
 * Shows a horizontal preview of at most ten episode comments from a paging source, chosen by the
 * source's refresh load state. Preview10Comments animates between a centered progress spinner
 * while loading and ContentView once loading finishes. ContentView draws the row only when at
 * least one item exists and passes a tapped comment to the caller's callback.
 */
package com.bravalor.presenter.ui.profile.screens.views.publicprofile

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.ui.theme.magenta

@Composable
fun Preview10Comments(
    comments: LazyPagingItems<EpisodeComment>,
    onCommentClick : (EpisodeComment) -> Unit
){
    // Keyed on the refresh state only, so append or prepend loads do not swap the displayed
    // content.
    AnimatedContent(
        targetState = comments.loadState.refresh,
        label = "Show preview 10 comments animation"
    ) { loadState ->
        when(loadState){
            is LoadState.Error -> {
                // TDOD: инерфейс ошибки
            }
            is LoadState.Loading -> {
                Box(modifier = Modifier
                    .height(200.dp)
                    .fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = magenta)
                }
            }
            is LoadState.NotLoading -> ContentView(comments, onCommentClick)
        }
    }
}

@Composable
private fun ContentView(
    items: LazyPagingItems<EpisodeComment>,
    onClick : (EpisodeComment) -> Unit
){
    // With zero items nothing is drawn, not even an empty row.
    if(items.itemCount > 0){
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(20.dp)
        ){
            // The cell count is capped at ten: 25 loaded items give 10 cells, while 4 give 4.
            items(if(items.itemCount <= 10) items.itemCount else 10) {
                // A null placeholder at this index leaves its cell empty instead of drawing a
                // comment.
                val item = items[it] ?: return@items
                CommentViewItem(
                    Modifier.width(330.dp),
                    item,
                    { onClick(item) }
                )
            }
        }
    }
}
