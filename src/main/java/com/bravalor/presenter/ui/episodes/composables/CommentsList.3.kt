package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.darkGray10
import com.bravalor.presenter.ui.theme.metal
import com.bravalor.presenter.utils.getNonScaledSp

@Composable
fun CommentBaseBoxHeader(
    onShowCommentList: ((Boolean) -> Unit)? = null,
    isExpanded: Boolean? = false,
    showFilterOption: Boolean? = false,
    commentCount: Int,
    onFilterClick: () -> Unit
) {

    // The header is fixed at 44dp high, with its row centred vertically inside it.
    Column(
        modifier = Modifier
            .background(darkGray10)
            .height(44.dp),
        verticalArrangement = Arrangement.Center

    ) {

        // Desired top-left position
        Row(
            modifier = Modifier
                .padding(start = 16.dp, end = 0.dp)
                .clickable(
                    onClick = remember(isExpanded, onShowCommentList) { { isExpanded?.let { onShowCommentList?.let { it1 -> it1(it) } } } },
                ),
            verticalAlignment = Alignment.CenterVertically // So icon/text aligns vertically
        ) {

            // The caret points down while the list is expanded and up while it is collapsed.
            Icon(
                if (isExpanded == true) ImageVector.vectorResource(R.drawable.ic_care_down) else ImageVector.vectorResource(R.drawable.ic_care_up),
                contentDescription = "care_up",
                tint = Color.White
            )
            Spacer(modifier = Modifier.width(5.dp))
            Icon(
                ImageVector.vectorResource(R.drawable.comment),
                contentDescription = "comment",
                tint = Color.White
            )
            Spacer(modifier = Modifier.width(5.dp))
            Text(
                text = "${commentCount} Comments",
                style = BravaLorTypography.caption1.copy(
                    fontSize = getNonScaledSp(12)
                )
            )
            Spacer(Modifier.weight(1f))
            // Elvis binds tighter than &&, so this reads as (isExpanded ?: false) &&
            // showFilterOption == true, and a null in either flag hides the filter button.
            AnimatedVisibility(
                visible = isExpanded ?: false && showFilterOption == true,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                IconButton(
                    onClick = { onFilterClick() }
                ) {
                    // Modifier order matters. The metal circle fills the full 30dp, and the later
                    // 2dp padding only insets the glyph inside it.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_filter_comment),
                        contentDescription = "Add a comment",
                        tint = metal,
                        modifier = Modifier
                            .size(30.dp)
                            .shadow(
                                elevation = 0.dp,
                                shape = CircleShape,
                            ) .background(color = metal, shape = CircleShape)
                            .padding(2.dp)
                    )
                }
            }

        }
    }
}
