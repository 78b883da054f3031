/*
 * Renders a compact sticky audio player bar that mirrors playback held by an AudioServiceHandler.
 * DetailStickyPlayer copies the seek position, elapsed time and duration from the handler into
 * local Compose state. It refreshes those copies whenever the collected state's mediaPosition
 * changes and whenever RestoreStickyPlayer calls back, then passes plain values down.
 * DetailStickyContent keeps no state of its own: it draws artwork, a scrolling title, an
 * elapsed/total label, a seek bar and a play/pause button, and reports clicks and seek completion
 * through callbacks. A preview shows the content with fixed sample values.
 */
package com.bravalor.presenter.ui.widget.audio

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.MarqueeSpacing
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.bravalor.presenter.R
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.ui.home.components.PlayFloatingButton
import com.bravalor.presenter.ui.theme.BravaLorTheme
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.advancedShadow
import com.bravalor.presenter.ui.theme.darkGray10
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.utils.millisecondsToHHMMSS
import com.bravalor.presenter.utils.nonScaledSp

@Composable
fun DetailStickyPlayer(
  audioServiceHandler: AudioServiceHandler,
  onPlayerClick: () -> Unit = {},
  onPlayPauseClick: () -> Unit = {},
  onSickTo: (Float) -> Unit = {},
) {
  // Collection pauses while the lifecycle is below STARTED, so position updates only drive
  // recomposition while the screen is visible.
  val state = audioServiceHandler.state.collectAsStateWithLifecycle()
  // These three values are seeded once when first composed, because remember has no keys; after
  // that only the effect below and the restore callback overwrite them.
  var seekPosition by remember { mutableFloatStateOf(audioServiceHandler.mediaSeekPosition) }
  var duration by remember { mutableStateOf(audioServiceHandler.mediaDuration.toLong().millisecondsToHHMMSS()) }
  var progress by remember { mutableStateOf(audioServiceHandler.mediaProgress.toLong().millisecondsToHHMMSS()) }
  // Refresh the displayed position whenever the playback position changes
  LaunchedEffect(state.value.mediaPosition) {
    // The effect restarts on each new mediaPosition value, and duration is re-read here as well,
    // so a change in the handler's duration shows on the next position tick.
    seekPosition = audioServiceHandler.mediaSeekPosition
    progress = audioServiceHandler.mediaProgress.toLong().millisecondsToHHMMSS()
    duration = audioServiceHandler.mediaDuration.toLong().millisecondsToHHMMSS()
  }

  // The callback re-reads the same three handler values as the effect above.
  RestoreStickyPlayer(audioServiceHandler, onRestored = {
    seekPosition = audioServiceHandler.mediaSeekPosition
    progress = audioServiceHandler.mediaProgress.toLong().millisecondsToHHMMSS()
    duration = audioServiceHandler.mediaDuration.toLong().millisecondsToHHMMSS()
  })
  // Read straight from the player during composition rather than from collected state, so it
  // changes only when something else recomposes this function; a missing item or title gives an
  // empty string.
  val title = audioServiceHandler.exoPlayer.currentMediaItem?.mediaMetadata?.title?.toString() ?: ""
  // This is the player-level metadata, not the current item's; a null URI makes the content show
  // the bundled icon.
  val mediumUrl = audioServiceHandler.exoPlayer?.mediaMetadata?.artworkUri

  DetailStickyContent(
    title = title,
    progress = progress,
    totalDuration = duration,
    artworkUri = mediumUrl?.toString(),
    seekPosition = seekPosition,
    isPlaying = audioServiceHandler.isPlaying(),
    onPlayerClick = onPlayerClick,
    onPlayPauseClick = onPlayPauseClick,
    onSickTo = onSickTo
  )
}

/**
 * Takes only plain values and callbacks, so it can be previewed or reused without a handler.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DetailStickyContent(
  title: String,
  progress: String,
  totalDuration: String,
  seekPosition: Float = 0f,
  artworkUri: String? = null,
  isPlaying: Boolean? = false,
  onPlayerClick: () -> Unit = {},
  onPlayPauseClick: () -> Unit = {},
  onSickTo: (Float) -> Unit = {}
) {
  Column(
    modifier = Modifier.background(darkGray10),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.Start
  ) {
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 10.dp, vertical = 5.dp)
        .clickable { onPlayerClick() },
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // Both null and an empty string fall back to the bundled launcher foreground on a
      // translucent gray tile; both branches use the same 50dp rounded frame so the row layout
      // does not shift.
      if (artworkUri.isNullOrEmpty()) {
        Image(
          painter = painterResource(R.mipmap.ic_launcher_sword_foreground),
          contentDescription = "icon",
          modifier = Modifier
            .size(50.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.Gray.copy(alpha = 0.3f)),
          contentScale = ContentScale.Crop
        )
      } else {
        AsyncImage(
          model = artworkUri,
          contentDescription = "icon",
          modifier = Modifier
            .size(50.dp)
            .clip(RoundedCornerShape(10.dp)),
          contentScale = ContentScale.Crop
        )
      }
      // Weight 1 lets the text column take all width left between the 50dp artwork and the play
      // button.
      Column(
        modifier = Modifier
          .weight(1f)
          .padding(
            horizontal = 8.dp
          ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ) {
        // The title gets 40% of the column width, and with a single line and no delays it scrolls
        // continuously with a 10dp gap whenever it overflows that width.
        Text(
          text = title,
          modifier = Modifier
            .fillMaxWidth(0.4f)
            .basicMarquee(
              iterations = Int.MAX_VALUE,
              repeatDelayMillis = 0,
              initialDelayMillis = 0,
              spacing = MarqueeSpacing(10.dp)
            ),
          maxLines = 1,
          style = BravaLorTypography.caption2.copy(fontSize = 11.nonScaledSp)
        )
        // With progress "07:12" and totalDuration "12:12" this shows "07:12/12:12".
        Text(
          text = "$progress/$totalDuration",
          style = BravaLorTypography.caption2.copy(fontSize = 11.nonScaledSp)
        )
        Spacer(modifier = Modifier.height(10.dp))
        // onSickTo is handed to the seek bar's finished-change callback; the preview passes 0.7f
        // as the position.
        CustomSeekBar(
          progress = seekPosition,
          height = 8.dp,
          trackColor = Color(0x33FFFFFF),
          onValueChangedFinished = onSickTo
        )
      }
      // The 999dp corner radius rounds the magenta shadow into a full pill around the button.
      PlayFloatingButton(
        modifier = Modifier
          .advancedShadow(color = magenta, cornersRadius = 999.dp, shadowBlurRadius = 20.dp),
        onClick = onPlayPauseClick,
        isPlaying = isPlaying
      )
    }
  }
}

/**
 * Previews only the content with sample strings, so no AudioServiceHandler is needed and the seek
 * callback stays a no-op.
 */
@Preview(showBackground = false, showSystemUi = true)
@Composable
private fun DetailStickyPlayerPreview(
) {

  BravaLorTheme {
    DetailStickyContent(
      title = "Good news!! This is fake text...",
      progress = "07:12",
      totalDuration = "12:12",
      seekPosition = 0.7f,
      artworkUri = null,
      isPlaying = true,
      onPlayerClick = {},
      onPlayPauseClick = {}
    )
  }
}
