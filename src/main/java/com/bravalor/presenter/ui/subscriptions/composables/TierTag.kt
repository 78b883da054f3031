/*
 * Draws a pill-shaped badge showing the fixed text PLUS, followed by the icon that getIcon yields
 * for the given tier, on a background the caller chooses. The small flag changes the font size,
 * the gap and the icon size together, so the compact and full badges keep the same layout.
 */
package com.bravalor.presenter.ui.subscriptions.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bravalor.network.entities.Tier
import com.bravalor.presenter.ui.theme.raleway
import com.bravalor.presenter.utils.getIcon
import com.bravalor.presenter.utils.nonScaledSp

@Composable
fun TierTag(tier: Tier = Tier(), background: Color = com.bravalor.presenter.ui.theme.background, small: Boolean = false) {
  // A 999.dp corner radius is more than half of any height this badge reaches, so both ends are
  // drawn as full semicircles.
  Box(
    modifier = Modifier
      .background(background, RoundedCornerShape(999.dp))
      .padding(horizontal = 5.dp, vertical = 2.dp),
    contentAlignment = Alignment.TopStart
  ) {
    Row(
      modifier = Modifier,
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.Start
    ) {
      // The label text never depends on the tier; only the icon reflects it.
      Text(
        "PLUS",
        style = TextStyle(
          fontSize = if (small) 5.nonScaledSp else 9.65.nonScaledSp,
          fontFamily = raleway,
          fontWeight = FontWeight(600),
          color = Color(0xFFFFFFFF),
          textAlign = TextAlign.Center
        )
      )
      Spacer(modifier = Modifier.width(if (small) 1.3.dp else 3.dp))
      // Only the small variant forces a 10.dp icon; otherwise the image keeps the painter's
      // intrinsic size.
      Image(
        painter = painterResource(tier.getIcon),
        contentDescription = null,
        modifier = if (small) Modifier.size(10.dp) else Modifier,
      )
    }
  }
}
