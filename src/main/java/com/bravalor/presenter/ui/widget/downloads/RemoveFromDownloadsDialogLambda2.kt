/*
 * Row-scoped composable content that shows the localized dialog_remove_episode_yes string as white
 * text.
 */
package com.bravalor.presenter.ui.widget.downloads

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.utils.nonScaledSp

/**
 * The RowScope receiver lets this fill row content slots, and copy keeps the rest of the
 * subheadline style while setting the color and a size of 14.nonScaledSp.
 */
internal val RemoveFromDownloadsDialogLambda2: @Composable RowScope.() -> Unit = {
  Text(text = stringResource(R.string.dialog_remove_episode_yes), style = BravaLorTypography.subheadline.copy(color = Color.White, fontSize = 14.nonScaledSp))
}
