/*
 * Renders one episode card: artwork behind a dark overlay, a top row with the category and
 * optional download and mark-played controls, then the title, tags and a play button or playing
 * animation. PodcastCoverItem keeps a saved progress value and a playing flag. Launched effects
 * fill these from AudioServiceHandler and report progress through onAudioProgress. The playing
 * flag goes to PodcastContent, which chooses between the play button and PlayAnimation. Access
 * drives most of the layout: a card without access is taller and has grayscale artwork, it has no
 * controls or progress bar, and PodcastPlusController appears under its content.
 */
package com.bravalor.presenter.ui.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.data.datasource.episodes.models.SeasonModel
import com.bravalor.presenter.R
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.iconButtonBackground
import com.bravalor.presenter.ui.theme.lightGray
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.widget.ContentWarningsWidget
import com.bravalor.presenter.ui.widget.downloads.DownloadStateIndicator
import com.bravalor.presenter.utils.getBrush
import com.bravalor.presenter.utils.getIcon
import com.bravalor.presenter.utils.getLeadingIcon
import com.bravalor.presenter.utils.getNonScaledSp
import com.bravalor.presenter.utils.toDaysAgo
import java.time.LocalDateTime

/**
 * hasAccess picks the layout, while userLoggedIn and userHasAccessPremium only decide askToJoin.
 * audioViewModel is optional; without it canPlay stays false. Nullable callbacks are skipped when
 * null.
 */
@Composable
fun PodcastCoverItem(
    episodeModel: EpisodeModel = EpisodeModel(),
    hasAccess: Boolean,
    userLoggedIn: Boolean,
    userHasAccessPremium: Boolean,
    hideMediaControls: Boolean = false,
    onPlay: () -> Unit = {},
    onCardClicked: () -> Unit = {},
    onJoinNow: (() -> Unit)? = null,
    onAccessAllRequired: (() -> Unit)? = null,
    onMarkAsPlayed: (() -> Unit)? = null,
    onAudioProgress: ((model: EpisodeModel, progress: Float) -> Unit)? = null,
    onDownload: (() -> Unit)? = null,
    isVisibleBottomProgressBar: Boolean? = false,
    audioViewModel: AudioViewModel? = null,
    audioServiceHandler: AudioServiceHandler
) {
    // This is null when no view model is passed. Otherwise collectAsState recomposes the card each
    // time the episode state changes.
    val playingEpisodeState = audioViewModel?.episodeState?.collectAsState()?.value
    // Survives configuration changes. Only the effects below write it, and it tells PodcastContent
    // whether to show the animation.
    var isPlaying by rememberSaveable { mutableStateOf(false) }
    // Starts from episodeModel.currentProgress(). Because rememberSaveable has no keys here, a new
    // episodeModel passed to the same slot keeps the old value until an effect overwrites it.
    val progressState = rememberSaveable { mutableFloatStateOf(episodeModel.currentProgress()) }
    // False when there is no view model, no current episode state, or the playback URL has
    // expired.
    val canPlay = playingEpisodeState != null && !playingEpisodeState.expiredPlayBackUrl

    // Runs on first composition and again whenever canPlay flips. It clears isPlaying so the play
    // button returns until the progress effect sets the flag again.
    LaunchedEffect(canPlay) {
        isPlaying = false
    }

    // Runs once each time the card enters composition. If the handler's current key matches this
    // episode, it takes live progress. Otherwise, if this episode was the last one played, it
    // restores lastPlaybackPosition. Both branches sit inside the key's let, so nothing is
    // restored while the key is null. Example: key "B", episode "A", lastPlayedItemKey "A" and a
    // position of 0.4 give progress 0.4f.
    LaunchedEffect(true) {
        audioServiceHandler.key?.let {
            if (it == episodeModel.id) {
                progressState.floatValue = audioServiceHandler.progress()
                onAudioProgress?.invoke(episodeModel, progressState.floatValue)
            } else if (episodeModel.id == audioServiceHandler.lastPlayedItemKey) {
                audioServiceHandler.lastPlaybackPosition?.let {
                    progressState.floatValue = it.toFloat()
                    onAudioProgress?.invoke(episodeModel, progressState.floatValue)
                }
            }
        }
    }
    // Keyed on the progress value read during composition, so it restarts only when a
    // recomposition sees a different value. Only the episode the handler is playing takes the new
    // progress; every card resets isPlaying from isPlayingById, or to false when there is no key.
    LaunchedEffect(audioServiceHandler.progress()) {
        if (audioServiceHandler.key != null) {
            if (audioServiceHandler.isPlayingById(episodeModel.id)) {
                progressState.floatValue = audioServiceHandler.progress()
                onAudioProgress?.invoke(episodeModel, progressState.floatValue)
            }
            isPlaying = audioServiceHandler.isPlayingById(episodeModel.id)
        } else {
            isPlaying = false
        }
    }
    val colorMatrix = ColorMatrix().apply {
        setToSaturation(0f)
    }

    // Padding comes first, so the 15dp gap lies outside the clickable area. The card height is
    // 160dp with access and 180dp without.
    var modifier: Modifier = Modifier
        .padding(bottom = 15.dp)
        .fillMaxWidth()
        .height(if (hasAccess) 160.dp else 180.dp)
        .clickable(onClick = {
            onCardClicked()
        })
    // Only the top corners are rounded on a locked card; the bottom edge stays square.
    if (!hasAccess) {
        modifier = modifier.clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp, bottomEnd = 0.dp, bottomStart = 0.dp))
    }

    Box(modifier = modifier) {

        // A null value counts as hidden, the same as false.
        if (isVisibleBottomProgressBar == true) {
            if (hasAccess) {
                // Drawn before the artwork, so the image and overlay paint over it. The 3dp offset
                // pushes a strip past the card's bottom, and the bar shows there and around the
                // image's rounded bottom corners.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .offset(y = 3.dp)
                        .clip(RoundedCornerShape(8.dp))
                    ) {

                    // The lambda form reads progressState when the bar draws, so it tracks each
                    // new value the effects write.
                    LinearProgressIndicator(
                        progress = {
                            progressState.floatValue
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(20.dp),
                        color = magenta,
                        trackColor = lightGray,
                    )
                }
            }
        }
        // --- Background Image, grayscale when locked or played ---
        AsyncImage(
            model = episodeModel.artworkUri,
            placeholder = painterResource(id = R.drawable.ic_sword_logo),
            contentDescription = "Background Image",
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(8.dp))
                .background(magenta.copy(alpha = 0.5f)),
            contentScale = ContentScale.Crop,
            colorFilter =
                when {
                    (!hasAccess || episodeModel.played) -> {
                        // Saturation 0 turns every pixel gray. This applies when the card is
                        // locked or the episode is already marked played.
                        val colorMatrix = ColorMatrix().apply {
                            setToSaturation(0f)
                        }
                        ColorFilter.colorMatrix(colorMatrix)
                    }

                    else -> null
                }
        )

        // A translucent black layer over the artwork keeps the white text readable. Its top
        // corners are rounded and its bottom corners are square.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clip(
                    RoundedCornerShape(
                        topStart = 8.dp,
                        topEnd = 8.dp,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp
                    )
                )
                .background(
                    Color.Black.copy(alpha = 0.5f)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start

        ) {
            Row(
                modifier = Modifier
                    .padding(top = 12.dp, start = 8.dp, end = 8.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Weight 1f gives the category pill all the width the controller leaves, which
                // keeps the controller at the end of the row.
                Box(modifier = Modifier.weight(1f)) {
                    CategoryInfoPill(episodeModel.category.name)
                }

                if (!hideMediaControls) {
                    Spacer(modifier = Modifier.width(8.dp))
                    // With hasAccess false, AudioController draws nothing, so only the spacer
                    // remains.
                    AudioController(
                        isPlayed = episodeModel.played,
                        onMarkAsPlayed = {
                            onMarkAsPlayed?.invoke()
                        },
                        onDownloadClick = {
                            if (episodeModel.hasPremiumAccess) {
                                onDownload?.invoke()
                            } else {
                                onAccessAllRequired?.invoke()
                            }
                        },
                        hasAccess = hasAccess,
                        episodeModel.downloadState
                    )
                }
            }

            Box(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .wrapContentHeight()
                ) {
                    // askToJoin is true when the user is logged out or lacks premium. For example,
                    // a logged-in user without premium gives true.
                    PodcastContent(
                        episodeModel,
                        hasAccess,
                        askToJoin = (!userLoggedIn || !userHasAccessPremium),
                        hideMediaControls,
                        onJoinNow,
                        isPlaying = isPlaying,
                        onPlay = onPlay
                    )
                }
            }
        }

    }
}

/**
 * Uses hasAccess false, so the preview shows no play button and places PodcastPlusController under
 * the content.
 */
@Preview
@Composable
fun PodcastContentPreview() {
    PodcastContent(
        EpisodeModel(
            name = """Episode test""",
            publishDate = LocalDateTime.now(),
            season = SeasonModel(name = "Test"),
            hasAccess = true
        ),
        hasAccess = false,
        askToJoin = false,
        isPlaying = false
    )
}

/**
 * Lays out the title, tags and content warnings beside an optional play area, then adds
 * PodcastPlusController below when access is missing. isPlaying comes from the caller; this
 * function never changes it.
 */
@Composable
fun PodcastContent(
    episodeModel: EpisodeModel,
    hasAccess: Boolean,
    askToJoin: Boolean,
    hideMediaControls: Boolean = false,
    onJoinNow: (() -> Unit)? = null,
    isPlaying: Boolean,
    onPlay: (() -> Unit)? = null
) {
    Column(
        modifier = Modifier
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 8.dp),
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.Start
        ) {
            // The weights 8.5 and 1.5 give the text 85% of the row when the play area is present.
            // Otherwise this column fills the whole row.
            Column(
                modifier = Modifier
                    .weight(8.5f)
            ) {
                // The font size goes through getNonScaledSp. Long titles stop at two lines and end
                // in an ellipsis.
                Text(
                    text = episodeModel.name,
                    style = BravaLorTypography.header4.copy(
                        color = Color.White,
                        fontSize = 20.getNonScaledSp()
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )

                Spacer(modifier = Modifier.height(4.dp))

                Column {
                    // Tags
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        SeasonInfoPills(episodeModel.season.name)

                        Spacer(modifier = Modifier.width(8.dp))
                        // This checks episodeModel.hasAccess rather than the hasAccess parameter,
                        // so the tier pill follows the model even on a locked card.
                        if (episodeModel.hasAccess) {
                            EpisodeTierInfoPill(
                                episodeModel.episodeTier.priority,
                                episodeModel.episodeTier.getIcon,
                                episodeModel.episodeTier.getLeadingIcon,
                                episodeModel.episodeTier.getBrush
                            )
                            // The spacer sits inside the branch, so hiding the tier pill leaves a
                            // single gap before the date.
                            Spacer(modifier = Modifier.width(8.dp))
                        }
                        // Days ago
                        Text(
                            text = episodeModel.publishDate.toDaysAgo(),
                            style = BravaLorTypography.caption1.copy(
                                color = Color.White,
                                fontSize = 12.getNonScaledSp()
                            ),
                        )

                    }

                    ContentWarningsWidget(
                        modifier = Modifier.padding(top = 8.dp),
                        false,
                        contentWarnings = episodeModel.contentWarnings
                    )
                }
            }

            // Play Button
            if (hasAccess && !hideMediaControls) {
                // The box fills the row height and aligns its content bottom-end, which keeps the
                // button level with the bottom of the text.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1.5f),
                    contentAlignment = Alignment.BottomEnd
                ) {

                    // The button shows while not playing and the animation while playing. Only the
                    // parent's effects flip the flag.
                    if (!isPlaying) {
                        Box(
                            modifier = Modifier
                                .background(magenta, CircleShape)
                                .size(40.dp)
                        ) {
                            // A tap only calls onPlay. The switch to the animation waits for the
                            // parent's progress effect to see this episode playing.
                            IconButton(
                                onClick = {
                                    onPlay?.invoke()
                                },
                            ) {

                            }
                        }
                    }else if(isPlaying){
                        PlayAnimation()
                    }
                }
            }
        }
        // A card without access shows the join controller in place of any media controls, passing
        // askToJoin through.
        if (!hasAccess) {
            PodcastPlusController(episodeModel, askToJoin, onJoinNow)
        }
    }
}

@Composable
fun PlayAnimation() {
    val animationSpec = LottieCompositionSpec.RawRes(R.raw.playing)
    // The composition is null until the raw resource has loaded, and LottieAnimation draws nothing
    // until then.
    val composition by rememberLottieComposition(
        animationSpec
    )

    // Int.MAX_VALUE iterations keep the animation looping for as long as it stays on screen.
    val animatable = animateLottieCompositionAsState(
        composition = composition,
        iterations = Int.MAX_VALUE
    )

    Box(
        modifier = Modifier.size(40.dp)
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .align(Alignment.Center)
        ) {
            // The progress lambda reads the animated value at draw time on each frame.
            LottieAnimation(
                composition = composition,
                progress = { animatable.value },
            )
        }

    }
}




/**
 * Shows the download indicator and a mark-played button, but only when hasAccess is true. The
 * caller supplies both the click handlers and the played state.
 */
@Composable
fun AudioController(
    isPlayed: Boolean,
    onMarkAsPlayed: () -> Unit = {},
    onDownloadClick: () -> Unit = {},
    hasAccess: Boolean? = true,
    downloadState: EpisodeModel.DownloadState
) {
    // A null hasAccess counts as no access, so nothing is drawn.
    if (hasAccess == true) {
        val modifier = Modifier
        modifier
            .fillMaxWidth()
            .height(40.dp)
            .background(Color.Red)
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {


            if (hasAccess == true) {
                DownloadStateIndicator(
                    downloadState = downloadState,
                    onDownloadClick = onDownloadClick
                )
            }

            if (hasAccess == true) {
                // mark played
                Box(
                    modifier = Modifier
                        .background(iconButtonBackground, CircleShape)
                        .size(26.dp)
                        .clickable {
                            // This only reports the tap. The check's tint changes when the caller
                            // passes a new isPlayed.
                            onMarkAsPlayed()
                        }
                ) {
                    // The check is tinted magenta for a played episode and white otherwise.
                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.check_circle),
                        contentDescription = "mark played",
                        modifier = Modifier
                            .size(12.dp)
                            .align(Alignment.Center),
                        tint = if (isPlayed) magenta else Color.White
                    )
                }
            }
        }
    }
}
