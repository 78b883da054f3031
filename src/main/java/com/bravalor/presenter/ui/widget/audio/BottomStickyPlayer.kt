/*
 * Shows a compact player strip: a wrapper composable reads playback state from the audio service
 * handler, turns it into a seek-bar fraction and an elapsed/total time string, and hands these to
 * a stateless content composable. The content composable draws artwork, a scrolling title and the
 * time text in one clickable row, with a thin seek bar below. The displayed values are recomputed
 * whenever the service state reports a new media position.
 */
package com.bravalor.presenter.ui.widget.audio

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.MarqueeSpacing
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.media3.common.util.UnstableApi
import coil.compose.AsyncImage
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.PlayingEpisodeState
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.utils.millisecondsToHHMMSS
import com.bravalor.presenter.utils.nonScaledSp

/**
 * Holds progress and its text as remembered state so that only changes in the media position
 * trigger recomputation; the episode state from the view model is collected and passed through
 * unchanged.
 */
@Composable
@UnstableApi
fun BottomStickyPlayer(onPlayerClick: () -> Unit = {}, audioServiceHandler: AudioServiceHandler,
                       audioViewModel: AudioViewModel = hiltViewModel()
) {
    val episodeState = audioViewModel.episodeState.collectAsStateWithLifecycle()
    val serviceState = audioServiceHandler.state.collectAsStateWithLifecycle()

    // Seeded from progress() so the bar has a value before the first effect run; after that,
    // mediaSeekPosition supplies the value.
    val progress = remember { mutableFloatStateOf(audioServiceHandler.progress()) }
    // Starts as the total duration alone, without the elapsed part; the effect below replaces it
    // with the elapsed/total form.
    val progressString = remember {
        mutableStateOf(audioServiceHandler.mediaDuration.toLong().millisecondsToHHMMSS()) }

    // Keyed on mediaPosition, so the effect runs once on first composition and again each time the
    // reported position changes, which keeps the bar and text in step with playback.
    LaunchedEffect(key1 = serviceState.value.mediaPosition) {
        progress.floatValue = audioServiceHandler.mediaSeekPosition
        progressString.value =
            "${audioServiceHandler.mediaProgress.toLong().millisecondsToHHMMSS()}/${
                audioServiceHandler.mediaDuration.toLong().millisecondsToHHMMSS()
            }"
    }

    BottomStickyContent(
        progress.floatValue,
        progressString.value,
        onPlayerClick,
        episodeState.value,
        audioServiceHandler
    )
}

/**
 * Reads artwork and title straight from the handler's current media item; when the handler is
 * null, both lookups yield null and the title falls back to an empty string.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
@UnstableApi
fun BottomStickyContent(progress: Float, progressString:String, onPlayerClick: () -> Unit = {},
                        episodeState: PlayingEpisodeState,
                        audioServiceHandler: AudioServiceHandler? = null
) {
        val currentMediaItem = audioServiceHandler?.currentMediaItem
        val artworkUri = currentMediaItem?.mediaMetadata?.artworkUri
        val title = currentMediaItem?.mediaMetadata?.title

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Center,
            Alignment.Start
        ) {
            // The whole full-width row is the tap target, so a tap on the artwork, title or time
            // calls onPlayerClick.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 5.dp)
                    .clickable(onClick = onPlayerClick),
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
            ) {

                AsyncImage(
                    model = artworkUri.toString(),
                    contentDescription = "icon",
                    modifier = Modifier
                        .size(20.dp)
                        .clip(RoundedCornerShape(2.dp)),
                    contentScale = ContentScale.Crop
                )

                Spacer(Modifier.width(10.dp))


                // Limited to 40% of the row width and scrolled by the marquee with no pauses,
                // repeating endlessly with a 10dp gap between passes, so long titles stay on one
                // line.
                Text(
                    text = title?.toString().orEmpty(),
                    modifier = Modifier
                        .fillMaxWidth(.4f)
                        .basicMarquee(
                            Int.MAX_VALUE,
                            repeatDelayMillis = 0,
                            initialDelayMillis = 0,
                            spacing = MarqueeSpacing(10.dp)
                        ),
                    maxLines = 1,
                    style = BravaLorTypography.caption2.copy(fontSize = 11.nonScaledSp)
                )
                // Takes all the remaining width, which pushes the time text to the row's right
                // edge.
                Spacer(Modifier.weight(1f))
                Text(
                    text = progressString,
                    style = BravaLorTypography.caption2.copy(fontSize = 11.nonScaledSp)
                )


            }

            // Draws the progress fraction as a 3dp bar under the row; the track colour is ARGB
            // white with alpha 0x33.
            CustomSeekBar(
                progress = progress,
                height = 3.dp,
                trackColor = Color(0x33FFFFFF)
            )
        }
    }
