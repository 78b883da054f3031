package com.bravalor.presenter.ui.episodes.screens

import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.ContentWarning
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.network.entities.UserProfile
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.authentication.components.ButtonWithIcon
import com.bravalor.presenter.ui.episodes.composables.BonusContentGrid
import com.bravalor.presenter.ui.episodes.composables.LikeButton
import com.bravalor.presenter.ui.episodes.composables.MediaPlayerView
import com.bravalor.presenter.ui.home.components.CategoryInfoPill
import com.bravalor.presenter.ui.home.components.MediaReferenceHtmlText
import com.bravalor.presenter.ui.home.components.TierChip
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavActivity
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.darkGray
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.widget.ContentWarningsWidget
import com.bravalor.presenter.ui.widget.account.upgrade.BuyEpisodeDialog
import com.bravalor.presenter.ui.widget.account.upgrade.EnableAllFeatureDialog
import com.bravalor.presenter.ui.widget.account.upgrade.UpgradeToPlusDialog
import com.bravalor.presenter.ui.widget.comments.IndividualCommentState
import com.bravalor.presenter.ui.widget.downloads.DownloadStateIndicator
import com.bravalor.presenter.ui.widget.downloads.DownloadStateToast
import com.bravalor.presenter.ui.widget.video.VideoCastButton
import com.bravalor.presenter.utils.FlagsUtils
import com.bravalor.presenter.utils.formatThousands
import com.bravalor.presenter.utils.getBrush
import com.bravalor.presenter.utils.getIcon
import com.bravalor.presenter.utils.getLeadingIcon
import com.bravalor.presenter.utils.nonScaledSp
import com.bravalor.presenter.utils.toFormatCompleteDate
import com.bravalor.utilities.AppState

/**
 * Shows either the scrolling episode detail page or, when isFullScreen is true, only the player.
 * The three dialogs and the back handler are composed before that branch, so they stay active in
 * both modes.
 */
@Composable
fun WatchEpisodeDetailScreen(
    profile: UserProfile?,
    episodeModel: EpisodeModel,
    videoViewModel: VideoViewModel,
    audioViewModel: AudioViewModel,
    commentCount: Int? = 0,
    isFullScreen: Boolean = false,
    appState: AppState,
    settingsOpened: Boolean,
    navigator: DestinationsNavigator?,
    scrollState: ScrollState,
    onLiked: () -> Unit,
    onFullScreen: (Boolean) -> Unit,
    onDownloadClick: () -> Unit,
    onGoToBonusContentDetail: ((index: Int) -> Unit)? = null,
    onGoToBonusContentList: ((index: Int) -> Unit)? = null,
    onSettings: (() -> Unit)? = null,
    onSpeedSettings: (() -> Unit)? = null,
    onOpenLink: (String) -> Unit,
    onContentWarningClick: (ContentWarning) -> Unit = {},
    onBack: () -> Unit = {},
) {
    val context = LocalContext.current

    // rememberSaveable keeps the dialog flag across configuration changes, so an open dialog
    // reopens after the activity is recreated.
    val showBuyDialog = rememberSaveable { mutableStateOf(false) }
    // Collected as state so the cast button and both player instances recompose when the cast
    // session changes.
    val castSession by videoViewModel.castManager.castSessionState.collectAsState()
    val videoState by videoViewModel.videoState.collectAsState()

    // Always composed; visibility is driven only by showBuyDialog, which the buy button sets and
    // onDismiss clears.
    BuyEpisodeDialog(
        showDialog = showBuyDialog.value,
        episodeModel = episodeModel,
        onDismiss = { showBuyDialog.value = false }
    )

    val showPlusDialog = rememberSaveable { mutableStateOf(false) }
    val enableAllFeatureDialog = rememberSaveable { mutableStateOf(false) }

    // Opened from the like button when the episode lacks premium access.
    EnableAllFeatureDialog(
        showDialog = enableAllFeatureDialog.value,
        onDismiss = { enableAllFeatureDialog.value = false },
        upgradeTitle = stringResource(id = R.string.access_all_features_label),
        onUpgradeClick = {
            enableAllFeatureDialog.value = false
            val i = Intent(context, SubscriptionNavActivity::class.java)
            context.startActivity(i)
        }
    )

    // Opened from the join button and from the bonus content grid.
    UpgradeToPlusDialog(
        profile = profile,
        episodeModel = episodeModel,
        upgradeTitle = stringResource(id = R.string.need_more_label),
        showDialog = showPlusDialog.value,
        onDismiss = { showPlusDialog.value = false },
        onUpgradeButtonClick = {
            showPlusDialog.value = false
            val i = Intent(context, SubscriptionNavActivity::class.java)
            context.startActivity(i)
        }
    )

    // Back leaves full screen first, otherwise navigates back
    BackHandler(onBackPressed = remember(isFullScreen, onFullScreen, onBack) {
        {
            // The remember keys include isFullScreen, so the lambda is rebuilt when the mode
            // flips. Without them it would keep the value captured on the first composition, and
            // back would always take the same branch.
            if (isFullScreen) {
                onFullScreen(false)
            } else {
                onBack()
            }
        }
    })

    // Both branches build a MediaPlayerView with the same episode id and view models. Only
    // isFullScreen differs. Toggling removes one player from composition and adds the other, and
    // while in full screen the whole detail column is gone.
    if (!isFullScreen)
        Column(modifier = Modifier.fillMaxSize()) {
            DownloadStateToast(appState = appState)
            // The comment state widget needs a navigator. When navigator is null it is not
            // composed at all.
            navigator?.let {
                IndividualCommentState(
                    navigator = navigator,
                    appState = appState
                )
            }
            Box(modifier = Modifier.height(270.dp), contentAlignment = Alignment.TopStart) {
                Column {
                    Row(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        IconButton(
                            onClick = onBack,
                            modifier = Modifier.size(34.dp),
                            colors = IconButtonDefaults.iconButtonColors(
                                containerColor = darkGray
                            )
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.chevron_left_outline),
                                contentDescription = "back",
                                modifier = Modifier.size(16.dp)
                            )
                        }
                        // Takes the free width so the cast and download buttons sit at the right
                        // edge, with the back button at the left.
                        Spacer(modifier = Modifier.weight(1f))
                        // Always false here, because this toolbar is only composed outside full
                        // screen.
                        VideoCastButton(
                            castSessionManagerState = castSession,
                            isFullScreen = false,
                            payerSize = 34.dp,
                            playerIconSize = 16.dp,
                            buttonBackground = darkGray,
                            animateCasting = videoState.animateCasting,
                            castButtonDidAnimate = videoViewModel::castButtonDidAnimate
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        DownloadStateIndicator(
                            buttonSize = 34.dp,
                            state = episodeModel.downloadState,
                            imageModifier = 16.dp,
                            backgroundColor = darkGray,
                            onDownloadClick = onDownloadClick
                        )
                    }

                    Spacer(modifier = Modifier.height(8.dp))
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(260.dp), contentAlignment = Alignment.TopStart
                    ) {
                        // Same player as the full-screen branch, but isFullScreen is false.
                        // onFullScreen is passed straight through, so the player can ask to enter
                        // full screen.
                        MediaPlayerView(
                            id = episodeModel.id,
                            onFullScreen = onFullScreen,
                            onSettingsSelected = remember(onSettings) {
                                {
                                    // A null onSettings makes the settings action a no-op instead
                                    // of a crash. The remember key keeps the lambda stable until
                                    // the callback itself changes.
                                    onSettings?.invoke()
                                }
                            },
                            onSpeedSelected = remember(onSpeedSettings) {
                                {
                                    onSpeedSettings?.invoke()
                                }
                            },
                            videoViewModel = videoViewModel,
                            audioViewModel = audioViewModel,
                            playEpisode = { videoViewModel.play() },
                            playEpisodeOnChromeCast = { videoViewModel.castThisEpisode() },
                            isFullScreen = false,
                            settingsOpened = settingsOpened,
                            isMiniPlayer = false,
                            castSessionState = castSession
                        )
                    }
                }
            }

            // The scroll state is hoisted to the caller because this column leaves composition in
            // full screen. A locally remembered state would reset to the top when full screen is
            // exited.
            Box(modifier = Modifier.fillMaxHeight(), contentAlignment = Alignment.TopStart) {
                Column(
                    modifier = Modifier
                        .background(background)
                        .verticalScroll(scrollState)
                ) {
                    Spacer(modifier = Modifier.height(30.dp))
                    Column(
                        modifier = Modifier
                            .padding(horizontal = 20.dp)
                            .fillMaxWidth()
                    ) {
                        Row(
                            modifier = Modifier,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Icon, leading icon and brush all derive from the same episodeTier,
                            // so the chip styling follows the tier alone.
                            TierChip(
                                icon = episodeModel.episodeTier.getIcon,
                                primaryIcon = episodeModel.episodeTier.getLeadingIcon,
                                brush = episodeModel.episodeTier.getBrush,
                            )
                            Spacer(modifier = Modifier.width(10.dp))
                            CategoryInfoPill(text = episodeModel.category.name)
                        }
                        Text(
                            text = episodeModel.name,
                            style = BravaLorTypography.header2.copy(fontSize = 32.nonScaledSp)
                        )
                        Spacer(Modifier.height(10.dp))
                        Text(
                            text = episodeModel.publishDate.toFormatCompleteDate(),
                            style = BravaLorTypography.subheadline.copy(fontSize = 14.nonScaledSp)
                        )
                        Spacer(Modifier.height(10.dp))
                        ContentWarningsWidget(
                            contentWarnings = episodeModel.contentWarnings,
                            onContentWarningClick = onContentWarningClick
                        )
                        Spacer(Modifier.height(20.dp))
                        Row(
                            modifier = Modifier,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    imageVector = ImageVector.vectorResource(id = R.drawable.eye),
                                    contentDescription = "listen",
                                    modifier = Modifier.size(16.dp),
                                    tint = Color.White
                                )
                                Spacer(modifier = Modifier.width(5.dp))
                                // viewCount goes through formatThousands before being shown with
                                // the "Viewers" suffix.
                                Text(
                                    text = "${episodeModel.viewCount.formatThousands()} Viewers",
                                    style = BravaLorTypography.caption1.copy(fontSize = 12.nonScaledSp)
                                )
                            }
                            Spacer(modifier = Modifier.width(20.dp))
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                Icon(
                                    imageVector = ImageVector.vectorResource(id = R.drawable.comment),
                                    contentDescription = "listen",
                                    modifier = Modifier.size(16.dp),
                                    tint = Color.White
                                )
                                Spacer(modifier = Modifier.width(5.dp))
                                Text(
                                    text = "$commentCount Comments",
                                    style = BravaLorTypography.caption1.copy(fontSize = 12.nonScaledSp)
                                )
                            }
                            Spacer(modifier = Modifier.width(20.dp))

                            // Liking is gated on hasPremiumAccess, not hasAccess. An episode can
                            // be playable and still not allow likes; in that case the tap opens
                            // the enable-all-features dialog instead of calling onLiked.
                            LikeButton(
                                likeCount = episodeModel.likesCount,
                                episodeIsLiked = episodeModel.liked,
                                onLiked = {
                                    if (episodeModel.hasPremiumAccess)
                                        onLiked()
                                    else enableAllFeatureDialog.value = true
                                }
                            )
                        }
                        // The upsell block appears only when the episode is not accessible at all.
                        // The join button is always offered there.
                        if (!episodeModel.hasAccess) {
                            Spacer(modifier = Modifier.height(10.dp))
                            Text(
                                text = stringResource(id = R.string.see_full_video_label),
                                style = BravaLorTypography.header4.copy(fontSize = 20.nonScaledSp)
                            )
                            Spacer(Modifier.height(20.dp))
                            ButtonWithIcon(
                                text = stringResource(id = R.string.join_plus_label),
                                onClick = remember(showPlusDialog) {
                                    {
                                        showPlusDialog.value = true
                                    }
                                },
                            )

                            // The single-episode purchase button appears only when the
                            // singlePurchase flag is on. Otherwise only the subscription path is
                            // offered.
                            if (FlagsUtils.singlePurchase) {
                                Spacer(Modifier.height(10.dp))
                                OutlinedButton(
                                    onClick = remember(showBuyDialog) {
                                        {
                                            showBuyDialog.value = true
                                        }
                                    },
                                    modifier = Modifier.fillMaxWidth(),
                                    colors = ButtonDefaults.outlinedButtonColors(
                                        containerColor = darkGray
                                    ),
                                    border = BorderStroke(width = 1.dp, color = magenta)
                                ) {
                                    Row(
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.Center
                                    ) {
                                        Text(
                                            text = stringResource(id = R.string.buy_for_label),
                                            style = BravaLorTypography.button.copy(
                                                fontSize = 14.nonScaledSp
                                            )
                                        )
                                    }
                                }
                            }
                        }
                        Spacer(modifier = Modifier.height(10.dp))
                        // trimEnd drops trailing whitespace and newlines, so the description does
                        // not add blank lines before the bonus grid.
                        Text(
                            text = episodeModel.description.trimEnd(),
                            modifier = Modifier.fillMaxWidth(),
                            style = BravaLorTypography.bodySmall
                        )
                        // A null bonusContents list is shown as empty. The count is passed
                        // separately, so it need not equal the list size. Access to items uses
                        // hasPremiumAccess, matching the like button.
                        BonusContentGrid(
                            bonusContents = episodeModel.bonusContents ?: emptyList(),
                            bonusContentsCount = episodeModel.bonusContentsCount,
                            hasAccess = episodeModel.hasPremiumAccess,
                            onGoToBonusContentDetail = remember(onGoToBonusContentList) {
                                {
                                    onGoToBonusContentList?.invoke(it)
                                }
                            },
                            onShowUpgradeToPlusDialog = remember(showPlusDialog) {
                                {
                                    showPlusDialog.value = true
                                }
                            },
                            onGoToBonusContentList = remember(onGoToBonusContentDetail) {
                                {
                                    onGoToBonusContentDetail?.invoke(it)
                                }
                            }
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        // The 94dp bottom padding plus the 125dp spacer below leave 219dp of empty
                        // space at the end of the scroll.
                        MediaReferenceHtmlText(
                            htmExpression = episodeModel.htmlExtras,
                            modifier = Modifier
                                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 94.dp),
                            onOpenLink = onOpenLink
                        )
                        Spacer(modifier = Modifier.height(125.dp))
                    }
                }
            }
        }
    else MediaPlayerView(
        id = episodeModel.id,
        onFullScreen = onFullScreen,
        onSettingsSelected = remember(onSettings) {
            {
                onSettings?.invoke()
            }
        },
        onSpeedSelected = remember(onSpeedSettings) {
            {
                onSpeedSettings?.invoke()
            }
        },
        videoViewModel = videoViewModel,
        audioViewModel = audioViewModel,
        playEpisode = { videoViewModel.play() },
        playEpisodeOnChromeCast = { videoViewModel.castThisEpisode() },
        isFullScreen = true,
        settingsOpened = settingsOpened,
        isMiniPlayer = false,
        castSessionState = castSession
    )
}
