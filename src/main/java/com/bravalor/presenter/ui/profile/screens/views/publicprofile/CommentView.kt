/*
 * Renders one episode comment as a clickable card: a large thumbnail, the episode name, like and
 * reply counts, and the comment text, stacked top to bottom. CommentViewItem reads every value
 * from the passed EpisodeComment and substitutes fallbacks for nullable fields. It does not handle
 * taps itself and forwards them to the caller's onClick.
 */
package com.bravalor.presenter.ui.profile.screens.views.publicprofile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.bravalor.presenter.R
import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.textWhite
import com.bravalor.presenter.ui.widget.comments.BravaLorThumbnailLarge
import com.bravalor.presenter.utils.getNonScaledSp

@Composable
fun CommentViewItem(modifier: Modifier = Modifier,commentItem: EpisodeComment, onClick: () -> Unit) {
    // Height is capped at 308 dp. The spacers and thumbnail alone take 20 + 160 + 17 + 10 + 10 =
    // 217 dp, which leaves 91 dp for the title, the stats row and the content text.
    Column(
        modifier = modifier
            .heightIn(max = 308.dp)
            .background(background)
            .clip(RoundedCornerShape(8.dp))
            .clickable(onClick = { onClick() }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(20.dp))
        // A null thumbnailUrl is passed on as an empty string, so the thumbnail slot still takes
        // its full 160 dp height.
        BravaLorThumbnailLarge(
            modifier = Modifier
                .height(160.dp)
                .fillMaxWidth(),
            url = commentItem.thumbnailUrl ?: ""
        )
        Spacer(modifier = Modifier.height(17.dp))
        // A missing episode name shows a dash. A long name is cut to one ellipsized line, so the
        // title never grows past a single line.
        Text(
            text = commentItem.episodeName ?: "-",
            color = textWhite,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = BravaLorTypography.header4.copy(fontSize = getNonScaledSp(20))
        )
        Spacer(modifier = Modifier.height(10.dp))
        // spacedBy puts the same 6 dp gap between each of the four children, both inside and
        // between the icon and count pairs.
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_like),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                tint = textWhite
            )
            // The count is interpolated as it stands, for example 12 becomes "12 Likes". The
            // replies label below follows the same pattern.
            Text(
                text = "${commentItem.likes} Likes",
                color = textWhite,
                textAlign = TextAlign.Center,
                style = BravaLorTypography.footnote.copy(fontSize = getNonScaledSp(13))
            )
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.comment),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                tint = textWhite
            )
            Text(
                text = "${commentItem.repliesCount} Replies",
                color = textWhite,
                textAlign = TextAlign.Center,
                style = BravaLorTypography.footnote.copy(fontSize = getNonScaledSp(13))
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        // Null content renders as empty text. Otherwise at most three lines are shown and any
        // longer text is ellipsized, which helps keep the card inside the height cap.
        Text(
            text = commentItem.content ?: "",
            color = textWhite,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = BravaLorTypography.bodySmall.copy(fontSize = getNonScaledSp(14))
        )
    }
}
