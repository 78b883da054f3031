/*
 * Shows one episode's bonus contents as a grid that can be filtered by tags, with an upgrade
 * dialog for locked items and a loading overlay. Three effects drive the view model: one loads the
 * initial data once, one copies the episode's tags into the tag selector state, and one pushes the
 * selected tags to the view model and fetches contents whenever the selection changes. Nothing is
 * drawn until the ui state holds an episode. Going back stops a connected cast session that is
 * playing bonus media, then closes the screen.
 */
package com.bravalor.presenter.ui.episodes.screens

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.android.gms.cast.framework.CastState
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.presenter.R
import com.bravalor.presenter.service.cast.CastMediaState
import com.bravalor.presenter.ui.episodes.activities.BonusContentListActivity
import com.bravalor.presenter.ui.episodes.activities.BonusContentDetailScreenActivity
import com.bravalor.presenter.ui.episodes.composables.BonusContentGrid
import com.bravalor.presenter.ui.episodes.composables.tagselector.SelectableBonusContentTag
import com.bravalor.presenter.ui.episodes.composables.tagselector.TagSelector
import com.bravalor.presenter.ui.episodes.composables.tagselector.rememberTagSelectorState
import com.bravalor.presenter.ui.episodes.viewmodels.BonusContentViewModel
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel
import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavActivity
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.widget.SingleClickIconButton
import com.bravalor.presenter.ui.widget.account.upgrade.UpgradeToPlusDialog

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BonusContentListScreen(
    episodeId: String,
    navigator: DestinationsNavigator? = null,
    bonusContentViewModel: BonusContentViewModel = hiltViewModel(),
    videoViewModel: VideoViewModel = hiltViewModel()
) {
    // Each new ui state from the view model recomposes the screen, and the effects below are keyed
    // on parts of it.
    val uiState by bonusContentViewModel.uiState.collectAsState()
    val context = LocalContext.current
    // The cast session state is an Int, and goBack compares it with the CastState constants.
    val castState by videoViewModel.castManager.castSessionState.collectAsState()
    val mediaState by videoViewModel.castManager.mediaState.collectAsState()
    // The localized label of R.string.all is the starting tag given to the selector state.
    val regularTag = stringResource(R.string.all)
    val tagSelectorState = rememberTagSelectorState(regularTag)

    // Keyed on Unit, so it runs once when the screen enters composition and not on later
    // recompositions.
    LaunchedEffect(Unit) {
        bonusContentViewModel.getInitialData(episodeId)
    }

    // Reruns only when the tag list in the ui state changes; while it is null, nothing is added.
    // Every tag enters the selector unselected.
    LaunchedEffect(uiState.bonusContentTags) {
        uiState.bonusContentTags?.let { episodeTags ->
            val tags = episodeTags.map { SelectableBonusContentTag(name = it, isSelected = false) }
            tagSelectorState.addTags(tags)
        }
    }

    // Also runs on first composition. The tags are set before the fetch so that the fetch uses the
    // new selection.
    LaunchedEffect(tagSelectorState.selectedTags) {
        bonusContentViewModel.updateTags(tags = tagSelectorState.selectedTags)
        bonusContentViewModel.fetchBonusContents(episodeId)
    }

    // Kept across configuration changes, so an open dialog stays open after rotation.
    var showPlusDialog by rememberSaveable { mutableStateOf(false) }

    // An early return until the episode loads. The effects are declared above this line so they
    // run even while the episode is still null.
    val episode = uiState.episode ?: return
    UpgradeToPlusDialog(
        profile = uiState.userProfile,
        episode = episode,
        title = stringResource(id = R.string.need_more_label),
        showDialog = showPlusDialog,
        onDismiss = {
            showPlusDialog = false
        }
    ) {
        // Confirming closes the dialog before opening the subscription activity.
        showPlusDialog = false
        val intent = Intent(context, SubscriptionNavActivity::class.java)
        context.startActivity(intent)
    }

    Scaffold(
        containerColor = background,
        topBar = {
            CenterAlignedTopAppBar(
                navigationIcon = {
                    SingleClickIconButton(
                        modifier = Modifier
                            .size(25.dp),
                        onClick = {
                            goBack(videoViewModel, context, navigator, castState, mediaState)
                        },
                        icon = {

                        }
                    )
                },
                title = {

                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = Color.Transparent
                )
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The selector is hidden when it holds one tag or none, for example only the starting
            // tag.
            if (tagSelectorState.tags.size > 1) {
                TagSelector(state = tagSelectorState)
            }
            // When the end of the list is reached, the grid calls the same fetch that a tag change
            // triggers. For detail navigation, a null selection becomes an empty tag list.
            BonusContentGrid(
                list = uiState.bonusContents,
                maxItem = episode.bonusContentsCount,
                enableInfinityScroll = true,
                hasPremiumAccess = episode.hasPremiumAccess,
                onJoinNow = {
                    showPlusDialog = true
                },
                onGoToBonusContentDetail = { index ->
                    val tags = tagSelectorState.selectedTags?.map { it.name } ?: emptyList()
                    BonusContentDetailScreenActivity.navigate(
                        context,
                        episode.id,
                        index,
                        tags,
                        BonusContentDetailScreenActivity.ORIGIN.ORIGIN_GRID
                    )
                },
                onEndReached = {
                    bonusContentViewModel.fetchBonusContents(episode.id)
                }
            )
        }
        // A half-transparent full-size box with an empty click handler and no ripple catches taps,
        // so the grid can't be used while loading.
        if (uiState.isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { }
                    .background(background.copy(0.5f)),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = magenta)
            }
        }
    }
}

/**
 * Handles back navigation for both hosts, whether this screen sits in its own activity or in a
 * navigator back stack.
 */
private fun goBack(model: VideoViewModel, context: Context, navigator: DestinationsNavigator?, castSessionState: Int, mediaState: CastMediaState?) {
    // Casting stops only when a session is connected and the current media is bonus content. A
    // null media state leaves casting running.
    if (castSessionState == CastState.CONNECTED && mediaState?.isBonus == true) {
        model.stopMediaCasting()
    }
    // Inside BonusContentListActivity the activity is finished. Otherwise the navigator is popped,
    // and nothing happens when the navigator is null.
    if (context is BonusContentListActivity) {
        context.finish()
    } else {
        navigator?.popBackStack()
    }
}
