package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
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
import com.bravalor.network.entities.Tier
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.home.components.TierChip
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.utils.getBrush
import com.bravalor.presenter.utils.getIcon
import com.bravalor.presenter.utils.getLeadingIcon
import com.bravalor.presenter.utils.nonScaledSp

/**
 * Draws the comment-plus banner: a tinted box with a lock icon, the tier chip and a
 * tappable call to action that is either "join now" or "upgrade now".
 */
@Composable
fun CommentPlusController(
    episodeTier: Tier,
    askToJoin: Boolean,
    onJoinNow: (() -> Unit)? = null
) {
    // The box is only as wide as its row. Its 10dp padding is horizontal only, so the row's fixed
    // 41dp sets the banner height.
    Box(
        modifier = Modifier
            .background(background.copy(alpha = .9f), shape = RoundedCornerShape(10.dp))
            .wrapContentSize()
            .padding(horizontal = 10.dp, vertical = 0.dp),
        contentAlignment = Alignment.TopStart
    ) {
        //Join to comment exclusive items
        Row(
            modifier = Modifier.height(41.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.lock_simple),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 5.dp)
                    .size(14.dp),
                tint = Color.White
            )
            // All three text pieces use 14 nonScaledSp so the phrase reads as one line at a single
            // size.
            Text(
                text = stringResource(R.string.join_text),
                style = BravaLorTypography.bodySmall.copy(
                    color = Color.White,
                    fontSize = 14.nonScaledSp
                )
            )
            Spacer(modifier = Modifier.width(4.dp))
            // The tier is passed as three values in this order: icon, leading icon, brush. The
            // chip sits between the two sentence fragments.
            TierChip(
                episodeTier.getIcon,
                episodeTier.getLeadingIcon,
                episodeTier.getBrush
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = stringResource(R.string.to_comment_text),
                style = BravaLorTypography.bodySmall.copy(
                    color = Color.White,
                    fontSize = 14.nonScaledSp
                )
            )
            // The gap before the call to action is 6dp, wider than the 4dp gaps around the chip.
            Spacer(modifier = Modifier.width(6.dp))
            // The label is the only tappable part of the banner. It reads "join now" when
            // askToJoin is true and "upgrade now" otherwise. If onJoinNow is null, the text still
            // takes taps but nothing happens.
            Text(
                text = if (askToJoin) stringResource(R.string.join_now_text) else stringResource(R.string.upgrade_now_text),
                modifier = Modifier.clickable(onClick = {
                    onJoinNow?.invoke()
                }),
                style = BravaLorTypography.headline.copy(
                    color = magenta,
                    fontSize = 14.nonScaledSp
                )
            )
        }
    }
}
