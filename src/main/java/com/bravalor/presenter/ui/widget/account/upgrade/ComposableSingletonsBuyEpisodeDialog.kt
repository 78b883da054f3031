/*
 * Keeps two composable lambdas as fields of one object, so each is created once and the same
 * instance can be passed as slot content to BuyEpisodeDialog.
 */
package com.bravalor.presenter.ui.widget.account.upgrade

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.magenta

/** Composable lambdas destined for [BuyEpisodeDialog]. */
object BuyEpisodeDialogContents {
  /**
   * The RowScope receiver means it can only be invoked from a Row-scoped slot, and the string
   * resource is resolved at composition, following the current locale.
   */
  internal val purchaseSingleEpisodeLabel: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(id = R.string.purchase_single_episode),
      style = BravaLorTypography.subheadline.copy(color = magenta),
      textAlign = TextAlign.Center,
    )
  }

  /**
   * Tint is fixed to white instead of coming from the theme.
   */
  internal val closeIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.Clear,
      contentDescription = "close",
      tint = Color.White,
    )
  }
}
