/*
 * Renders the full-screen player for the episode that is playing now, built from three sources:
 * StickyPlayerViewModel state, AudioViewModel player and episode state, and AudioServiceHandler
 * playback values. A local progress float mirrors the service position and drives the seek bar,
 * fed by two effects and a restore callback. Other keyed effects keep things in step: a new
 * service key fetches its episode, and download state is pushed into the audio view model. When
 * the episode changes it is updated, and a null current episode closes the screen. Dialog and
 * toast visibility live in saveable states shared between the dialog composables and the handler
 * objects that set them. Every user action is delegated to a handler built from the view models
 * and those states.
 */
package com.bravalor.presenter.ui.listen

import android.content.Intent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.mappers.toEpisodeModel
import com.bravalor.models.PodcastQualityType
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.service.deeplink.DeepLink
import com.bravalor.presenter.ui.home.components.EpisodeDeepLink
import com.bravalor.presenter.ui.home.components.EpisodeTierInfoPill
import com.bravalor.presenter.ui.home.components.SeasonInfoPills
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.listen.composables.AudioAutoPlayEffect
import com.bravalor.presenter.ui.listen.composables.ChangeAudioQualityDialog
import com.bravalor.presenter.ui.listen.composables.RemoveAdsDialog
import com.bravalor.presenter.ui.listen.composables.StickyPlayerBottomSheet
import com.bravalor.presenter.ui.listen.composables.StickyPlayerFullScreenTopBar
import com.bravalor.presenter.ui.listen.viewmodels.StickyPlayerViewModel
import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavActivity
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.black
import com.bravalor.presenter.ui.theme.iconButtonBackground
import com.bravalor.presenter.ui.theme.information
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.widget.PopupWindowDialog
import com.bravalor.presenter.ui.widget.PopupWindowRes
import com.bravalor.presenter.ui.widget.account.upgrade.EnableAllFeatureDialog
import com.bravalor.presenter.ui.widget.audio.AudioExpiredUrlPopup
import com.bravalor.presenter.ui.widget.audio.CustomSeekBar
import com.bravalor.presenter.ui.widget.audio.MediaControl
import com.bravalor.presenter.ui.widget.audio.RestoreStickyPlayer
import com.bravalor.presenter.ui.widget.comments.IndividualCommentState
import com.bravalor.presenter.ui.widget.downloads.DownloadStateToast
import com.bravalor.presenter.utils.getBrush
import com.bravalor.presenter.utils.getIcon
import com.bravalor.presenter.utils.getLeadingIcon
import com.bravalor.presenter.utils.getNonScaledSp
import com.bravalor.presenter.utils.millisecondsToHHMMSS
import com.bravalor.presenter.utils.toDaysAgo
import com.bravalor.presenter.utils.network.ConnectionObserverActivity
import com.bravalor.presenter.utils.network.ConnectivityObserver
import com.bravalor.utilities.AppState
import com.bravalor.presenter.R
import kotlinx.coroutines.launch

/**
 * Two StickyPlayerViewModel instances arrive here: viewModel supplies state, fetching, downloads
 * and the sleep timer, while model, resolved by Hilt unless passed in, goes only to
 * RestoreStickyPlayer. When navigator is null, back navigation and the comment state are skipped,
 * and the handlers receive null.
 */
@OptIn(ExperimentalMaterial3Api::class)
@StickyPlayerNavGraph(start = true)
@Composable
fun StickyPlayerFullScreen(
    navigator: DestinationsNavigator? = null,
    viewModel: StickyPlayerViewModel,
    audioViewModel: AudioViewModel,
    appState: AppState,
    audioServiceHandler: AudioServiceHandler,
    deepLink : DeepLink,
    model: StickyPlayerViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    // The host must be a ConnectionObserverActivity; any other context makes this cast throw a
    // ClassCastException during composition.
    val activity = context as ConnectionObserverActivity
    // The view model flows use collectAsState, so they are collected for as long as this
    // composable is in composition, whereas the service state below uses the lifecycle-aware
    // collector.
    val state = viewModel.state.collectAsState()
    val playerState = audioViewModel.playerState.collectAsState()
    val episodeState = audioViewModel.episodeState.collectAsState()
    // Read afresh on each recomposition and handed to PremiumAudioQualityAction, which decides
    // between the quality dialog and the remove-ads dialog.
    val userProfile = state.value.userProfile

    // Every quality entry, in enum declaration order, becomes an option in the change-quality
    // dialog.
    val podcastList = PodcastQualityType.entries.toList()
    // Starts from the observer's last known status, so the first frame has a value before the flow
    // emits; the resulting State goes to the episode change, sort and quality handlers.
    val connectionStatus = activity.connectivityObserver.observe()
        .collectAsState(initial = activity.connectivityObserver.connectionStatus)


    // The initializer runs only once, on first composition; after that, the two effects below and
    // the restore callback are the only writers.
    val progress = remember {
        mutableFloatStateOf(audioServiceHandler.progress())
    }

    val expiredPlayBackUrl = episodeState.value.expiredPlayBackUrl
    val serviceState = audioServiceHandler.state.collectAsStateWithLifecycle()

    // The effect key is the progress read during composition, so it only reruns when a
    // recomposition sees a different value. A reading of 0 never overwrites the bar: for example,
    // 0.42 is applied, but a later 0 leaves 0.42 on screen.
    LaunchedEffect(audioServiceHandler.progress()) {
        if (audioServiceHandler.progress() > 0f) {
            progress.floatValue = audioServiceHandler.progress()
        }
    }

    // Each new mediaPosition from the service copies mediaSeekPosition into the bar. Unlike the
    // effect above, this one also applies a zero.
    LaunchedEffect(serviceState.value.mediaPosition) {
        progress.floatValue = audioServiceHandler.mediaSeekPosition
    }


    // After the sticky player is restored, the bar is set again from mediaSeekPosition so it does
    // not keep a stale value.
    RestoreStickyPlayer(audioServiceHandler, audioViewModel, model) {
        progress.floatValue = audioServiceHandler.mediaSeekPosition
    }

    // A null key fetches nothing; the fetched episode is passed to an UpdateEpisodeHandler that
    // wraps audioViewModel.
    LaunchedEffect(audioServiceHandler.key) {
        audioServiceHandler.key?.let { key ->
            viewModel.fetchEpisodeById(key, UpdateEpisodeHandler(audioViewModel))
        }
    }


    // Saveable, so an open dialog survives a configuration change. StickyPlayerDownloadAction also
    // receives this same state and can open the dialog.
    var enableAllFeatureDialog = rememberSaveable {
        mutableStateOf(false)
    }
    // Dismissing and confirming both close the dialog; only confirming also opens the subscription
    // flow.
    EnableAllFeatureDialog(enableAllFeatureDialog.value, {
        enableAllFeatureDialog.value = false
    }, stringResource(R.string.access_all_features_label)) {
        enableAllFeatureDialog.value = false
        // The context is the hosting activity, so this launch is an ordinary activity start that
        // needs no new-task flag.
        context.startActivity(Intent(context, SubscriptionNavActivity::class.java))
    }

    // The sheet state is built by hand to start Hidden with partial expansion allowed, which
    // partialExpand below relies on. Because it is remembered without keys, the density captured
    // here is the one from the first composition.
    val sheetState = remember {
        SheetState(
            skipPartiallyExpanded = false,
            density = density,
            initialValue = SheetValue.Hidden
        )
    }
    val scaffoldState = rememberBottomSheetScaffoldState(sheetState)

    // Opened by PremiumAudioQualityAction and closed by RemoveAdsDialog.
    var showDialog = rememberSaveable {
        mutableStateOf(false)
    }
    // Also set by PremiumAudioQualityAction; ChangeAudioQualityDialog clears it both on selection
    // and on dismiss.
    var showChangeAudioQuality = rememberSaveable {
        mutableStateOf(false)
    }
    // The sort direction, shared by the episode change handler, the sort toggle and the sort toast
    // handler; it starts as ascending.
    var isAscending = rememberSaveable {
        mutableStateOf(true)
    }

    val coroutineScope = rememberCoroutineScope()


    // Confirming closes the remove-ads dialog and opens the subscription activity, just like the
    // upgrade dialog above.
    RemoveAdsDialog(showDialog.value, {
        showDialog.value = false
    }, {
        showDialog.value = false
        context.startActivity(Intent(context, SubscriptionNavActivity::class.java))
    })
    // A null quality is shown as SQ, the same fallback used by the quality chip label. A selection
    // first asks the view model to change quality and then hides the dialog.
    ChangeAudioQualityDialog(
        showChangeAudioQuality.value,
        playerState.value.podCastQuality ?: PodcastQualityType.SQ,
        podcastList, { newValue ->
            audioViewModel.changeAudioQuality(newValue)
            showChangeAudioQuality.value = false
        },
        {
            showChangeAudioQuality.value = false
        })
    // Visibility follows expiredPlayBackUrl from episode state, and dismissing clears it through
    // the view model rather than through a local flag.
    AudioExpiredUrlPopup(expiredPlayBackUrl, {
        audioViewModel.showExpiredUrlDialog(false)
    })


    // Because the key is the constant true, this runs once per entry into composition. If no
    // episode is current at that moment, nothing is set or registered, and the effect does not run
    // again when one appears later.
    LaunchedEffect(key1 = true) {
        episodeState.value.currentEpisode?.let {
            viewModel.setEpisode(it)
            viewModel.registerForWorkInfo(it, context)
        }
    }

    // A default PopupWindowRes stands for a hidden toast. The timer and sort-order handlers write
    // a filled instance here, and the close callback resets it to the default.
    var showMediaToast = rememberSaveable {
        mutableStateOf(PopupWindowRes())
    }


    // Pushes each non-null download state from the sticky view model into the audio view model, so
    // both hold the same value; a null state is ignored.
    LaunchedEffect(state.value.downloadState) {
        state.value.downloadState?.let {
            audioViewModel.updateEpisodeDownloadState(it)
        }
    }

    // Runs each time the flag flips, but acts only when the flag is true and a response is
    // present. In that case the first episode in the response becomes the new one.
    LaunchedEffect(playerState.value.episodeHasChanged) {
        if (playerState.value.episodeHasChanged && playerState.value.episodesResponse != null) {
            var episode : EpisodeModel? = null
            try {
                // first() throws on an empty data list, and the catch also covers a failing
                // toEpisodeModel. In both cases episode stays null and nothing is updated.
                episode = playerState.value.episodesResponse?.data?.first()?.toEpisodeModel
            } catch (e: Exception) {
                // An empty episode list leaves the current episode unchanged
            }
            episode?.let {
                // StickyPlayerSetEpisodeAction receives both view models, so it can act on the
                // sticky and audio sides once the update finishes.
                viewModel.updateEpisode(it, context, StickyPlayerSetEpisodeAction(viewModel, audioViewModel))
            }
        }
    }
    DownloadStateToast(appState)
    // Comment state needs a navigator, so it is composed only when one is present.
    if (navigator != null) {
        IndividualCommentState(navigator, appState)
    }
    AudioAutoPlayEffect(audioServiceHandler, episodeState.value, audioViewModel)
    // Keyed on the current episode, so the screen closes whenever it becomes null, including on
    // the first composition if there was never an episode.
    LaunchedEffect(key1 = episodeState.value.currentEpisode) {
        if (episodeState.value.currentEpisode == null) {
            navigator?.popBackStack()
        }
    }
    EpisodeDeepLink(deepLink, navigator, audioViewModel, "home")
    // With a peek height of 0 and an empty drag handle, the sheet has no visible handle while
    // hidden and is opened from the top bar options action.
    BottomSheetScaffold(
        sheetContent = {
            StickyPlayerBottomSheet(callBack = {
                coroutineScope.launch {
                    // partialExpand suspends while the sheet animates, so it runs in the
                    // composition's coroutine scope, never on the composition thread itself.
                    scaffoldState.bottomSheetState.partialExpand()
                }
            })
        },
        scaffoldState = scaffoldState, sheetPeekHeight = 0.dp,
        sheetContainerColor = black,
        sheetDragHandle = {},
        topBar = {


            val downloadState =
                state.value.downloadState ?: if (episodeState.value.currentEpisode != null) {
                    // The sticky view model's download state takes precedence, then the episode's
                    // stored state, then Idle. The !! is covered by the null check just above.
                    episodeState.value.currentEpisode!!.downloadState
                } else {
                    EpisodeModel.DownloadState.Idle
                }


            val currentEpisode = episodeState.value.currentEpisode
            val enableActions =
                currentEpisode?.isUnlocked() == true || currentEpisode?.isPublic() == true
            StickyPlayerFullScreenTopBar(
                onOptions = {
                    coroutineScope.launch {
                        // The options action and the sheet's own callback both call partialExpand
                        // on the same sheet state.
                        scaffoldState.bottomSheetState.partialExpand()
                    }
                },
                {
                    navigator?.popBackStack()
                },
                StickyPlayerSleepTimerAction(navigator),
                // A public but locked episode enables the action yet opens the upgrade dialog
                // instead of downloading.
                StickyPlayerDownloadAction(episodeState, viewModel, audioViewModel, enableAllFeatureDialog),
                sleepTimeSelected = state.value.sleepTime != null,
                enableActions,
                downloadState = downloadState
            )
        }, containerColor = background
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 10.dp)
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Only an explicit true shows the toast, so a null visible flag counts as hidden; a
            // missing icon falls back to 0.
            if (showMediaToast.value.visible == true) {
                PopupWindowDialog(
                    modifier = Modifier
                        .padding(
                            vertical = 10.dp
                        )
                        .width(IntrinsicSize.Max),
                    message = showMediaToast.value.message ?: "",
                    accentColor = information,
                    icon = showMediaToast.value.icon ?: 0
                ) {
                    showMediaToast.value = PopupWindowRes()
                }
            }

            // Weight 0.9 gives the artwork whatever vertical space is left after the unweighted
            // children are measured, so on short screens the image shrinks while the text and
            // controls keep their size.
            Box(
                Modifier
                    .weight(0.9f)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.TopStart
            ) {
                // Crop fills the rounded box and cuts off any overflow; the clip is applied here
                // as well as on the parent box.
                AsyncImage(
                    modifier = Modifier
                        .matchParentSize()
                        .clip(RoundedCornerShape(8.dp)),
                    model = episodeState.value.currentEpisode?.artworkUri,
                    contentDescription = "Background Image",
                    contentScale = ContentScale.Crop
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Bottom
            ) {
                Spacer(modifier = Modifier.height(10.dp))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // With no current episode, the pill row stays empty but the spacers around it
                    // still take their height.
                    episodeState.value.currentEpisode?.let { episode ->
                        EpisodeTierInfoPill(
                            episode.episodeTier.priority,
                            episode.episodeTier.getIcon,
                            episode.episodeTier.getLeadingIcon,
                            episode.episodeTier.getBrush
                        )
                        Spacer(modifier = Modifier.width(4.dp))

                        SeasonInfoPills(episode.season.name)


                        Spacer(modifier = Modifier.width(4.dp))

                        // The publish date is shown as relative text, produced by toDaysAgo.
                        Text(
                            text = episode.publishDate.toDaysAgo(),
                            style = BravaLorTypography.caption1.copy(
                                color = Color.White,
                                fontSize = 12.getNonScaledSp()
                            )
                        )
                    }


                }
                Spacer(modifier = Modifier.height(10.dp))


                // With no current episode, the title is left blank.
                Text(
                    text = episodeState.value.currentEpisode?.name ?: "",
                    style = BravaLorTypography.header4.copy(
                        color = Color.White,
                        fontSize = 20.getNonScaledSp(),
                        fontWeight = FontWeight(700)
                    ),
                    modifier = Modifier
                        .padding(top = 10.dp)
                )

                Spacer(modifier = Modifier.height(20.dp))
                // The bar only displays the local progress. A finished drag goes to
                // StickyPlayerSeekAction, and the new position comes back through the service
                // effects above.
                CustomSeekBar(
                    progress = progress.floatValue,
                    height = 7.dp,
                    onValueChangedFinished = StickyPlayerSeekAction(audioViewModel)
                )

                Spacer(modifier = Modifier.height(5.dp))


                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Both labels are read straight from handler fields and truncated to whole
                    // milliseconds before formatting.
                    Text(
                        text = audioServiceHandler.mediaProgress.toLong()
                            .millisecondsToHHMMSS(),
                        style = BravaLorTypography.caption1.copy(
                            color = Color.White,
                            fontSize = 12.getNonScaledSp()
                        )
                    )
                    Text(
                        text = audioServiceHandler.mediaDuration.toLong()
                            .millisecondsToHHMMSS(),
                        style = BravaLorTypography.caption1.copy(
                            color = Color.White,
                            fontSize = 12.getNonScaledSp()
                        )
                    )
                }

                // The episode change and sort toggle handlers get identical arguments, so they
                // share one sort direction and one connection state.
                MediaControl(
                    audioViewModel,
                    audioServiceHandler, // Pass the instance of AudioServiceHandler to the composable
                    StickyPlayerEpisodeChangeAction(
                        audioViewModel,
                        context,
                        navigator,
                        isAscending,
                        connectionStatus,
                        playerState,
                        episodeState
                    ),
                    SortToggleHandler(
                        audioViewModel,
                        context,
                        navigator,
                        isAscending,
                        connectionStatus,
                        playerState,
                        episodeState
                    ),
                    TimerSelectionHandler(audioViewModel, showMediaToast),
                    SortOrderToastHandler(isAscending, showMediaToast)
                )
                Spacer(modifier = Modifier.height(15.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    // A 999 dp radius turns the chip into a pill. Because clickable follows
                    // padding, the 10 by 5 dp padding ring is outside the touch area.
                    Row(
                        modifier = Modifier
                            .background(
                                iconButtonBackground,
                                shape = RoundedCornerShape(999.dp)
                            )
                            .padding(horizontal = 10.dp, vertical = 5.dp)
                            .clickable(
                                onClick = PremiumAudioQualityAction(
                                    userProfile,
                                    connectionStatus,
                                    showChangeAudioQuality,
                                    showDialog
                                )
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.music_notes),
                            contentDescription = "music",
                            tint = magenta,
                            modifier = Modifier
                                .padding(end = 5.dp)
                                .size(
                                    16.dp
                                )
                        )
                        // Shows the active quality name, or SQ when none is set, matching the
                        // dialog's default selection.
                        Text(
                            text = playerState.value.podCastQuality?.name
                                ?: PodcastQualityType.SQ.name,
                            style = BravaLorTypography.caption1.copy(
                                color = magenta,
                                fontSize = 12.getNonScaledSp()
                            )
                        )

                    }

                    // Episode info opens only when a current episode exists. Otherwise the tap does
                    // nothing.
                    Row(
                        modifier = Modifier
                            .background(
                                iconButtonBackground,
                                shape = RoundedCornerShape(999.dp)
                            )
                            .border(
                                BorderStroke(1.dp, Color.White),
                                shape = RoundedCornerShape(999.dp)
                            )
                            .padding(horizontal = 10.dp, vertical = 5.dp)
                            .clickable(onClick = EpisodeDetailAction(episodeState, context, navigator)),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // This label is fixed text rather than a string resource, so it is not
                        // translated.
                        Text(
                            text = "Episode Info",
                            style = BravaLorTypography.caption1.copy(
                                color = Color.White,
                                fontSize = 12.getNonScaledSp()
                            )
                        )
                        // An empty content description leaves the icon to the label text beside
                        // it.
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.info),
                            contentDescription = "",
                            tint = Color.White,
                            modifier = Modifier
                                .padding(start = 5.dp)
                                .size(
                                    16.dp
                                )
                        )
                    }
                }

            }
        }


    }

}
