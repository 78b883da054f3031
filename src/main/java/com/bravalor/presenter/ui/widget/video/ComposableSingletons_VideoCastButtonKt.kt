/*
 * Keeps two composable lambdas on one object so each is built once: a small white label meant for
 * AnimatedVisibility content, and a sample VideoCastButton call with a not-connected cast state
 * and a darkGray background.
 */
package com.bravalor.presenter.ui.widget.video

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravalor.presenter.ui.theme.darkGray
import com.google.android.gms.cast.framework.CastState

object ComposableSingletons_VideoCastButtonKt {
  /**
   * The AnimatedVisibilityScope receiver ties this label to AnimatedVisibility content, and the 8
   * dp start padding separates it from whatever precedes it.
   */
  internal val screencastLabel: @Composable AnimatedVisibilityScope.() -> Unit = {
    Text(
        "Screencast here",
        Modifier.padding(start = 8.dp),
        Color.White,
        11.sp,
        textAlign = TextAlign.Center)
  }

  /**
   * The first two arguments are positional, so they must keep VideoCastButton's parameter order.
   */
  internal val videoCastButtonSample: @Composable () -> Unit = {
    VideoCastButton(
        CastState.NOT_CONNECTED,
        false,
        bgColor = darkGray)
  }
}
