package com.bravalor.presenter.ui.episodes.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Circle
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.ContentWarning
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.R
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.ui.home.components.CategoryInfoPill
import com.bravalor.presenter.ui.home.components.EpisodeTierInfoPill
import com.bravalor.presenter.ui.home.components.SeasonInfoPills
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.UIEvents
import com.bravalor.presenter.ui.listen.composables.AudioAutoPlayEffect
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.background as backgroundColor
import com.bravalor.presenter.ui.theme.iconButtonBackground
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.widget.ContentWarningsWidget
import com.bravalor.presenter.ui.widget.SingleClickIconButton
import com.bravalor.presenter.ui.widget.audio.CustomSeekBar
import com.bravalor.presenter.ui.widget.downloads.DownloadStateIndicator
import com.bravalor.presenter.utils.FlagsUtils
import com.bravalor.presenter.utils.getGetBrush
import com.bravalor.presenter.utils.getGetIcon
import com.bravalor.presenter.utils.getGetLeadingIcon
import com.bravalor.presenter.utils.getNonScaledSp
import com.bravalor.presenter.utils.msToMinutes
import com.bravalor.presenter.utils.network.ConnectivityObserver
import com.bravalor.presenter.utils.toFormatCompleteDate
import com.bravalor.presenter.utils.toTimeLeft

@Composable
fun EpisodeHeader(
    episode: EpisodeModel = EpisodeModel(),
    audioViewModel: AudioViewModel,
    audioServiceHandler: AudioServiceHandler,
    isAudioDownloaded: Boolean,
    connectionStatus: ConnectivityObserver.NetworkStatus?,
    downloadState: EpisodeModel.DownloadState = EpisodeModel.DownloadState.Idle,
    hasAccess: Boolean,
    onMarkAsPlayed: (EpisodeModel) -> Unit,
    onBack: (() -> Unit)? = null,
    onContentWarningClick: (ContentWarning) -> Unit,
    onDownloadEpisode: (episodeModel: EpisodeModel) -> Unit,
    navigator: DestinationsNavigator?
) {
    // Filled in by the artwork's onGloballyPositioned. It stays IntSize.Zero until the first
    // layout pass, so the gradient's endY is 0 on the first frame.
    var size by remember {
        mutableStateOf(IntSize.Zero)
    }

    val episodeState by audioViewModel.episodeState.collectAsState()
    var context = LocalContext.current

    val iconPlay = rememberSaveable {
        mutableIntStateOf(R.drawable.play)
    }
    // Seeded from the model and saved across recreation. When this episode is not playing, the
    // seek bar falls back to this value.
    val progress = rememberSaveable { mutableFloatStateOf(episode.currentProgress())}

    // Resyncs when the model's stored progress changes, for example after a refresh, so the saved
    // value does not outlive fresh data.
    LaunchedEffect(episode.currentProgress()) {
        progress.floatValue = episode.currentProgress()
    }
    // Keyed on the handler's progress as read during composition, so this reruns only when that
    // value changes between recompositions. Local progress is overwritten only while this episode
    // is the one playing, so a paused or different episode keeps its last stored value.
    LaunchedEffect(audioServiceHandler.progress()) {
        val playing = audioServiceHandler.isPlayingById(episode.id)
        if(audioServiceHandler.isPlayingById(episode.id)) {
            progress.floatValue = audioServiceHandler.progress()
        }
        // The icon is driven only by this effect. If playback stops without the progress value
        // changing, the icon stays as it was until the next progress change.
        iconPlay.intValue =
            if (playing) {
                R.drawable.pause
            } else {
                R.drawable.play
            }
    }

    AudioAutoPlayEffect(
        audioServiceHandler,
        episodeState,
        audioViewModel
    )

    // The navigator takes precedence over onBack. The on-screen back button below uses the same
    // order, so both paths must be changed together.
    BackHandler {
        if(navigator != null) {
            navigator.popBackStack()
        } else {
            onBack?.invoke()
        }
    }

    // The gradient fades from transparent at the top to the background colour at 90% of the
    // artwork height. For example, 246dp at density 3 is 738px, so the image is fully covered from
    // about 664px down.
    val brush = Brush.verticalGradient(
        (0.0f) to Color.Transparent,
        (0.9f) to backgroundColor,
        endY = size.height.toFloat()
    )

    Column {
        Box {
            AsyncImage(
                model = episode.artworkUri,
                contentDescription = "episode img",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(246.dp)
                    .onGloballyPositioned {
                        size = it.size
                    },
                contentScale = ContentScale.Crop
            )
            // matchParentSize sizes the overlay to the outer Box without affecting its
            // measurement, so the gradient spans whatever height the artwork and the content
            // column produce.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(brush = brush)
            )
            Column(
                modifier = Modifier.padding(
                    horizontal = 20.dp,
                    vertical = 10.dp
                ),
            ) {
                SingleClickIconButton(
                    modifier = Modifier.padding(bottom = 20.dp),
                    onClick = {
                        if(navigator != null) {
                            navigator.popBackStack()
                        } else {
                            onBack?.invoke()
                        }
                    },
                    colors = IconButtonDefaults.iconButtonColors(
                        containerColor = backgroundColor
                    )
                ){
                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.arrow_back),
                        contentDescription = "back arrow",
                        tint = Color.White
                    )
                }
                Text(
                    text = episode.name,
                    style = BravaLorTypography.header1.copy(
                        color = Color.White,
                        fontSize = getNonScaledSp(40)
                    )
                )
                Spacer(modifier = Modifier.height(8.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The pill and its trailing spacer are emitted only for a non-null category
                    // name, so the season pill stays flush left when the name is null.
                    episode.category.name?.let {
                        CategoryInfoPill(
                            title = it,
                            radius = 20
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                    SeasonInfoPills(
                        title = episode.season.name,
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    EpisodeTierInfoPill(
                        text = episode.episodeTier.priority,
                        icon = episode.episodeTier.getGetIcon(),
                        leadingIcon = episode.episodeTier.getGetLeadingIcon(),
                        brush = episode.episodeTier.getGetBrush()
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
                ContentWarningsWidget(
                    contentWarnings = episode.contentWarnings
                ) { contentWarning ->
                    onContentWarningClick(contentWarning)
                }
                Spacer(modifier = Modifier.height(16.dp))
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Weight 8 against the play button's weight 2 gives an 80/20 split of the row.
                    // Without access, this column is the only weighted child and takes the full
                    // width.
                    Column(
                        modifier = Modifier.weight(8f)
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = episode.publishDate.toFormatCompleteDate(),
                                style = BravaLorTypography.subheadline,
                                fontSize = getNonScaledSp(14),
                                textAlign = TextAlign.Center
                            )
                            // With no positive duration, both the separator dot and the duration
                            // text are dropped, leaving only the date.
                            if (episode.durationMs > 0) {
                                Box(modifier = Modifier.padding(horizontal = 13.dp)) {
                                    Icon(
                                        imageVector = Icons.Filled.Circle,
                                        contentDescription = "",
                                        modifier =
                                        Modifier
                                            .align(Alignment.Center)
                                            .size(8.dp),
                                        tint = Color.White,
                                    )
                                }
                                Text(
                                    text = msToMinutes(episode.durationMs),
                                    style = BravaLorTypography.subheadline,
                                    fontSize = getNonScaledSp(14),
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                        Spacer(modifier = Modifier.height(8.dp))
                        Row(
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // Live progress is shown while this episode plays and the stored
                            // progress otherwise. Seeking always goes through the view model as a
                            // SeekTo event.
                            CustomSeekBar(
                                progress =
                                    if(audioServiceHandler.isPlayingById(episode.id)) {
                                        audioServiceHandler.progress()
                                    } else {
                                        progress.floatValue
                                    },
                                isTrackingEnabled = true,
                                height = 8.dp,
                            ) {
                                audioViewModel.onUIEvents(UIEvents.SeekTo(newValue = it))
                            }
                            Spacer(modifier = Modifier.width(16.dp))
                        }

                        Spacer(modifier = Modifier.height(4.dp))
                        // Remaining time is shown only when this episode is the handler's current
                        // key. For example, a duration of 600000 ms at position 150000 ms passes
                        // 450000 ms to toTimeLeft.
                        Text(
                            text =
                            if(episode.id == audioServiceHandler.getKey()) {
                                (audioServiceHandler.getDuration() -
                                        audioServiceHandler.getCurrentPosition()).toTimeLeft()
                            } else {
                                ""
                            },
                            modifier =
                            Modifier
                                .fillMaxWidth(),
                            textAlign = TextAlign.End,
                            style = BravaLorTypography.footnote.copy(
                                color = Color.White,
                                fontSize = getNonScaledSp(12)
                            )
                        )
                    }

                    // Without access, no play control is rendered at all, so playback cannot be
                    // started from this header.
                    if (hasAccess) {
                        Box(
                            modifier = Modifier
                                .weight(2f)
                                .fillMaxHeight(),
                            contentAlignment = Alignment.Center
                        ) {
                            Box(
                                modifier = Modifier
                                    .background(magenta, CircleShape)
                                    .size(56.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                // The branch checks the handler's live state rather than iconPlay,
                                // so a stale icon cannot send the wrong command.
                                IconButton(
                                    onClick = {
                                        if (audioServiceHandler.isPlayingById(episode.id)) {
                                            audioViewModel.pause()
                                        } else {
                                            audioViewModel.play(
                                                episode,
                                                context,
                                                isAudioDownloaded
                                            )
                                        }
                                    }
                                ) {
                                    Icon(
                                        imageVector = ImageVector.vectorResource(
                                            iconPlay.intValue
                                        ),
                                        contentDescription = "Play/Pause",
                                        modifier = Modifier.size(28.dp),
                                        tint = Color.White
                                    )
                                }
                            }
                        }
                    }
                }
                Spacer(modifier = Modifier.height(8.dp))

                Row {
                    // The download control needs both the feature flag and access. With either one
                    // missing, the mark-as-played button moves to the start of the row.
                    if (FlagsUtils.audioDownloads && hasAccess) {
                        // The border colour comes from an exhaustive when over DownloadState, so
                        // adding a new state will fail to compile until a colour is chosen here.
                        Box(
                            modifier = Modifier
                                .size(48.dp)
                                .border(
                                    color =
                                        when (downloadState) {
                                            is EpisodeModel.DownloadState.Downloading -> Color.Transparent
                                            is EpisodeModel.DownloadState.Error -> Color.Transparent
                                            is EpisodeModel.DownloadState.Finished -> magenta
                                            is EpisodeModel.DownloadState.Idle -> Color.White
                                        },
                                    width = 1.dp,
                                    shape = CircleShape
                                )
                        ) {
                            DownloadStateIndicator(
                                downloadState = downloadState,
                                size = 48.dp,
                                iconSize = 20.dp,
                                iconResource = R.drawable.download_icon
                            ) {
                                onDownloadEpisode(
                                    episode
                                )
                            }
                        }
                        Spacer(modifier = Modifier.width(10.dp))
                    }
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .background(color = iconButtonBackground, shape = CircleShape)
                            .border(
                                width = 1.dp,
                                color =
                                    if (episode.played) {
                                        magenta
                                    } else {
                                        Color.White
                                    },
                                shape = CircleShape
                            )
                            .clickable {
                                // Taps count only when the status is exactly Available. A null
                                // status or any other status ignores the tap with no feedback.
                                if (connectionStatus == ConnectivityObserver.NetworkStatus.Available) {
                                    onMarkAsPlayed(episode)
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = ImageVector.vectorResource(id = R.drawable.check_circle),
                            contentDescription = "mark as played",
                            modifier = Modifier.size(20.dp),
                            tint =
                                if (episode.played) {
                                    magenta
                                } else {
                                    Color.White
                                }
                        )
                    }
                    Spacer(modifier = Modifier.width(5.dp))
                }
            }
        }
    }
}
