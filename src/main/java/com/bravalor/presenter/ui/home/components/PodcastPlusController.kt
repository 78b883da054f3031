package com.bravalor.presenter.ui.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.utils.getBrush
import com.bravalor.presenter.utils.getIcon
import com.bravalor.presenter.utils.getLeadingIcon
import com.bravalor.presenter.utils.nonScaledSp

/**
 * Composable function that displays the podcasts controller with a message on how to gain the access to the podcast.
 * Consists of a box with a semi-transparent background, containing a lock icon and a text with information on how to join or upgrade.
 *
 * @param episodeModel [EpisodeModel] data class representing the details of the episode.
 * @param askToJoin Boolean set if user should be asked to join (as opposed to upgrade).
 * @param onJoinNow Optional callback invoked when the join / upgrade text is clicked.
 */
@Composable
fun PodcastPlusController(episodeModel: EpisodeModel, askToJoin: Boolean, onJoinNow: (() -> Unit)? = null) {
    // Alpha byte 0x80 is 128/255, so the dark fill is about half opaque. Background comes before
    // padding, so the fill also covers the padded area; only the top corners are rounded.
    Box(
        modifier = Modifier
            .background(
                color = Color(0x80070707),
                shape = RoundedCornerShape(8.dp, 8.dp, 0.dp, 0.dp),
            )
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .fillMaxWidth(),
    ) {
        // Pieces read in order as one sentence: lock, "Join", tier chip, " to Access. ", then the
        // action text.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.lock_simple),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 5.dp)
                    .size(14.dp),
                tint = Color.White,
            )
            Text(
                text = "Join",
                style = BravaLorTypography.bodySmall.copy(color = Color.White, fontSize = 14.nonScaledSp),
            )
            // Gap keeps the tier chip from touching "Join".
            Spacer(modifier = Modifier.width(5.dp))
            // Chip is built from the episode's own tier, so the tier shown follows each episode.
            TierChip(
                episodeModel.episodeTier.getIcon,
                episodeModel.episodeTier.getLeadingIcon,
                episodeModel.episodeTier.getBrush,
            )
            Text(
                text = " to Access. ",
                style = BravaLorTypography.bodySmall.copy(color = Color.White, fontSize = 14.nonScaledSp),
            )
            // askToJoin true picks the join string; false picks the upgrade string instead.
            val joinNowText = if (askToJoin) {
                stringResource(id = R.string.join_now_text)
            } else {
                stringResource(id = R.string.upgrade_now_text)
            }
            // Only this text is clickable; with onJoinNow null a tap is accepted but does nothing.
            Text(
                text = joinNowText,
                modifier = Modifier.clickable { onJoinNow?.invoke() },
                style = BravaLorTypography.headline.copy(color = magenta, fontSize = 16.nonScaledSp),
            )
        }
    }
}
