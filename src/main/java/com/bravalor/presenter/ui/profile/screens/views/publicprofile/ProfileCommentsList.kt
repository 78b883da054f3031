/*
 * Shows a public profile's comments as a paged list under a top bar that carries the user's name.
 * On entry it asks the view model to load the public user from the profile URL. Once the loaded
 * profile has a URL, it refreshes the paged comments. The refresh load state then drives an
 * animated switch between a spinner, an empty state, the list and an error widget with retry. Each
 * row gets a CommentItemClick, which checks that the comment exists before opening it.
 */
package com.bravalor.presenter.ui.profile.screens.views.publicprofile

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.profile.screens.PublicProfileNavGraph
import com.bravalor.presenter.ui.profile.viewmodels.ShowProfileViewModel
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.lightGray
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.widget.GeneralErrorWidget
import com.bravalor.presenter.utils.getNonScaledSp

/**
 * Screen entry in PublicProfileNavGraph. The userName value feeds only the top bar, while
 * userProfileUrl selects which user is loaded.
 */
@PublicProfileNavGraph
@Composable
fun ProfileCommentsList(
    navigator: DestinationsNavigator,
    userName: String,
    userProfileUrl: String,
    showProfileViewModel: ShowProfileViewModel
) {
    val context = LocalContext.current
    // UIState used to retrieve userProfile item.
    val uiState by showProfileViewModel.uiState.collectAsStateWithLifecycle()
    // A single LazyPagingItems instance is both refreshed below and rendered in the content, so
    // the refresh state and the items shown come from the same stream.
    val comments = showProfileViewModel.userComments.collectAsLazyPagingItems()
    val userUIState by showProfileViewModel.userUIState.collectAsStateWithLifecycle()

    // Keyed on Unit, this runs once when the screen enters composition and not on recomposition. A
    // later change to userProfileUrl does not fetch again.
    LaunchedEffect(Unit) {
        showProfileViewModel.getPublicUser(userProfileUrl)
    }

    // Keyed on whether the profile URL is present, the effect relaunches only when that flips, for
    // example from null to non-null after getPublicUser fills the profile. The inner check skips
    // the refresh when it flips back to null.
    LaunchedEffect(uiState.userProfile?.url != null) {
        if (uiState.userProfile?.url != null) {
            comments.refresh()
        }
    }

    // AnimatedContent animates whenever comments.loadState.refresh changes. The lambda's
    // refreshState is passed explicitly, so content that is animating out keeps drawing the state
    // it was created for rather than the current one.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            ProfileTopBar(userName, userUIState, navigator)
        },
        containerColor = background
    ) { safeArea ->
        AnimatedContent(
            targetState = comments.loadState.refresh,
            modifier = Modifier.padding(safeArea),
            label = "Comments list animation"
        ) { refreshState ->
            ProfileCommentsListContent(
                showProfileViewModel = showProfileViewModel,
                comments = comments,
                navigator = navigator,
                context = context,
                refreshState = refreshState
            )
        }
    }
}

/**
 * Centred icon and "no comments" text, used when loading has finished with zero items.
 */
@Composable
private fun CommentsEmptyState() {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(R.drawable.comment),
            contentDescription = "Empty Icon Comments",
            modifier = Modifier.size(50.dp),
            tint = lightGray
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = stringResource(R.string.no_comments),
            color = lightGray,
            style = BravaLorTypography.body.copy(fontSize = 18.getNonScaledSp())
        )
    }
}

/**
 * The user's comments by refresh state: a spinner while the first page loads, the empty state or
 * the list once loaded, and the error widget with a retry when loading failed. A tap on a comment
 * opens it if it still exists.
 */
@Composable
private fun ProfileCommentsListContent(
    showProfileViewModel: ShowProfileViewModel,
    comments: LazyPagingItems<EpisodeComment>,
    navigator: DestinationsNavigator,
    context: Context,
    refreshState: LoadState = comments.loadState.refresh
) {
    // LoadState has exactly the three cases Loading, NotLoading and Error, so this when covers
    // every refresh state.
    when (refreshState) {
        is LoadState.Loading -> {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = magenta)
            }
        }

        is LoadState.NotLoading -> {
            // An item count of 0 after a finished refresh means the user has no comments, so the
            // empty state replaces the list.
            if (comments.itemCount == 0) {
                CommentsEmptyState()
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 20.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp)
                ) {
                    // Indexing into comments reads the item and lets paging load further pages as
                    // the list scrolls. A null placeholder renders nothing for that slot, and each
                    // row composed gets a fresh CommentItemClick.
                    items(count = comments.itemCount) { index ->
                        comments[index]?.let { commentItem ->
                            CommentViewItem(
                                Modifier.fillMaxWidth(),
                                commentItem,
                                CommentItemClick(commentItem, showProfileViewModel, navigator, context)
                            )
                        }
                    }
                }
            }
        }

        is LoadState.Error -> {
            // retry() asks paging to repeat the failed load, which moves the refresh state back
            // through Loading if it restarts.
            GeneralErrorWidget(
                onRetry = { comments.retry() }
            )
        }
    }
}
