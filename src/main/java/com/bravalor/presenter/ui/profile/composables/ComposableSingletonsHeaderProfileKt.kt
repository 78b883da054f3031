/*
 * Keeps two white icon lambdas in one object so the profile header can pass the same composable
 * content wherever it needs a back or menu icon.
 */
package com.bravalor.presenter.ui.profile.composables

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.bravalor.presenter.R

// Shared icon contents used by the profile header.
internal object HeaderProfileIcons {
  /**
   * The back caret comes from a vector drawable and is fixed at 12 dp, smaller than the default
   * icon size.
   */
  internal val backIcon: @Composable () -> Unit = {
      Icon(ImageVector.vectorResource(R.drawable.caret_left),
          "back",
          modifier = Modifier.size(12.dp),
          tint = Color.White)
  }

  internal val moreIcon: @Composable () -> Unit = {
      Icon(Icons.Default.MoreVert, "search", tint = Color.White)
  }
}
