/*
 * Renders up to three content-warning chips in a row and a toast that shows one warning's name and
 * description, then reports a timeout. The row hands each chip's click to the caller's callback
 * along with that warning. The toast is visible only while the caller passes a non-null warning
 * and calls onDismiss five seconds after its timer last restarted. Tapping or long-pressing the
 * toast, or passing a different warning, restarts that timer.
 */
package com.bravalor.presenter.ui.widget

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.bravalor.data.datasource.episodes.models.ContentWarning
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.darkGray
import kotlinx.coroutines.delay

/**
 * Displays up to 3 content warnings.
 * Each warning reports clicks through [onContentWarningClick].
 */
@Composable
fun ContentWarningsWidget(
    modifier: Modifier = Modifier,
    contentWarningsClickable: Boolean = true,
    contentWarnings: List<ContentWarning>,
    onContentWarningClick: (ContentWarning) -> Unit = {},
) {
    // subList takes the first three items and lists of three or fewer pass through unchanged, so
    // five warnings give indices 0 to 2.
    val warnings = if (contentWarnings.size > 3) contentWarnings.subList(0, 3) else contentWarnings
    // With no warnings the function returns before the Row, so no empty row takes up layout space.
    if (warnings.isEmpty()) return

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top,
    ) {
        warnings.forEach { warning ->
            RectangleShipWidget(
                text = warning.name,
                isFullyRounded = contentWarningsClickable,
            ) {
                onContentWarningClick(warning)
            }
        }
    }
}

/**
 * 5 second toast that displays the specified [ContentWarning]'s name and description.
 *
 * [onDismiss] is invoked after 5 seconds; clicking the toast restarts the timer.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ContentWarningDescriptionToast(
    modifier: Modifier = Modifier,
    contentWarning: ContentWarning?,
    onDismiss: () -> Unit = {},
) {
    // This counter's value is never read for display; each increment only changes the effect key
    // below.
    var restartTrigger by remember { mutableIntStateOf(0) }
    // Changing either key cancels the running coroutine and starts a new one, so a tap at 4 s
    // gives another full 5000 ms. The effect also runs while contentWarning is null.
    LaunchedEffect(restartTrigger, contentWarning) {
        delay(5000)
        onDismiss()
    }
    AnimatedVisibility(visible = contentWarning != null) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.BottomCenter,
        ) {
            // Padding comes after combinedClickable, so the padded area also responds to clicks.
            Box(
                modifier =
                    Modifier
                        .background(
                            color = darkGray,
                            shape = RoundedCornerShape(8.dp),
                        ).combinedClickable(
                            onLongClick = {
                                restartTrigger += 1
                            },
                            onClick = {
                                restartTrigger += 1
                            },
                        ).padding(24.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // AnimatedVisibility keeps composing this content during its exit animation, when
                // contentWarning may already be null.
                contentWarning?.let {
                    Text(
                        text = "${contentWarning.name}: ${contentWarning.description}",
                        style =
                            BravaLorTypography
                                .caption1
                                .copy(
                                    color = Color.White,
                                    fontWeight = FontWeight.W500,
                                ),
                    )
                }
            }
        }
    }
}
