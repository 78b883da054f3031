/*
 * Renders an episode card for the home list: a 160dp artwork banner under a dark overlay, with a
 * playable layout or a locked layout on top. VideoCoverItem picks the branch from hasAccess. true
 * leads to PodcastAvailableContent. false or null leads to PodcastBlockedContent, and the card
 * then gets a greyscale image and square bottom corners. Both layouts end in WatchPreview, which
 * shows a category pill and either a download indicator or a Preview button. Taps handled here go
 * to the caller's callbacks, and none of these composables hold state of their own.
 */
package com.bravalor.presenter.ui.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.iconButtonBackground
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.widget.ContentWarningsWidget
import com.bravalor.presenter.ui.widget.downloads.DownloadStateIndicator
import com.bravalor.presenter.utils.getBrush
import com.bravalor.presenter.utils.getIcon
import com.bravalor.presenter.utils.getLeadingIcon
import com.bravalor.presenter.utils.getNonScaledSp
import com.bravalor.presenter.utils.toDaysAgo

/**
 * hasAccess is nullable and is always compared with == true, so null is treated as no access. A
 * null onDownload is wrapped in a lambda that does nothing. askToJoin is true unless the user is
 * both logged in and premium. For example, logged in without premium gives !(true && false), which
 * is true.
 */
@Composable
fun VideoCoverItem(
    model: EpisodeModel = EpisodeModel(),
    userLoggedIn: Boolean = false,
    userHasPremiumAccess: Boolean = false,
    hasAccess: Boolean? = false,
    onDownload: (() -> Unit)? = null,
    onAccessAllRequired: (() -> Unit)? = null,// special case when called because user don't have premium access
    onJoinNow: () -> Unit = {},
    onCardClicked: () -> Unit = {},
    onPreviewClicked: () -> Unit = {},
) {
    // The outer card clip and the artwork clip share the same radius, so their rounded corners
    // line up.
    val cornerRadius = 8.dp
    // With access, all four corners are rounded. Without access, only the top corners are rounded.
    // The whole card calls onCardClicked on tap, and this applies to locked cards too.
    Box(
        modifier = Modifier
            .padding(bottom = 15.dp)
            .fillMaxWidth()
            .clip(
                if (hasAccess == true)
                    RoundedCornerShape(cornerRadius)
                else
                    RoundedCornerShape(
                        topStart = cornerRadius,
                        topEnd = cornerRadius,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp
                    )
            )
            .clickable { onCardClicked() }
    ) {
        // The half-transparent magenta background is drawn under the image, so it shows anywhere
        // the image does not cover, such as before it loads. Crop scales the artwork to fill the
        // full width and the 160dp height.
        AsyncImage(
            model = model.artworkUri,
            contentDescription = "Background Image",
            modifier = Modifier
                .fillMaxWidth()
                .height(160.dp)
                .clip(RoundedCornerShape(cornerRadius))
                .background(magenta.copy(alpha = 0.5f)),
            contentScale = ContentScale.Crop,
            colorFilter =
                if (hasAccess == true) {
                    null
                } else {
                    // A saturation of 0 removes all colour, so locked cards show their artwork in
                    // greyscale.
                    ColorFilter.colorMatrix(ColorMatrix().apply { setToSaturation(0f) })
                },
        )
        // This Box comes after the image in the parent Box, so it is drawn on top. It has the same
        // 160dp height and dims the artwork with 50% black. The card's content is placed inside
        // it, which limits that content to the banner's height.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(160.dp)
                .background(Color.Black.copy(alpha = .5f)),

            ) {
            if (hasAccess == true) {
                PodcastAvailableContent(
                    model,
                    onPlay = onCardClicked,
                    onPreviewClicked = onPreviewClicked,
                    onDownload = { onDownload?.invoke() },
                    onAccessAllRequired = onAccessAllRequired
                )
            } else {
                // The second argument becomes askToJoin in PodcastBlockedContent and is then
                // passed to PodcastPlusController.
                PodcastBlockedContent(
                    model,
                    !(userLoggedIn && userHasPremiumAccess),
                    onJoinNow = onJoinNow,
                    onPreviewClicked = onPreviewClicked
                )
            }
        }
    }
}

/**
 * Lays out the title, warnings, tier and age on the left, with a play button on the right. The
 * weights 8.5f and 1.5f give them 85% and 15% of the row width. VideoCoverItem passes
 * onCardClicked as onPlay, so the play button and a tap on the card do the same thing.
 */
@Composable
fun PodcastAvailableContent(
    episodeModel: EpisodeModel,
    onPreviewClicked: () -> Unit,
    onDownload: () -> Unit,
    onAccessAllRequired: (() -> Unit)? = null,
    onPlay: (() -> Unit)? = null
) {
    Box(modifier = Modifier
        .fillMaxSize()
        .padding(horizontal = 8.dp, vertical = 8.dp)
    ) {
        // The Box at the right fills the height, which makes this Row as tall as the padded
        // overlay. Alignment.Bottom then pushes the title block to the bottom edge.
        Row(
            modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Bottom
        ) {
            Column(
                modifier = Modifier.weight(8.5f)
            ) {
                Text(
                    text = episodeModel.name,
                    style = BravaLorTypography.header4.copy(
                        color = Color.White,
                        fontSize = getNonScaledSp(20)
                    ),
                    modifier = Modifier.padding(vertical = 4.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2 // Limit to two lines
                )
                ContentWarningsWidget(
                    Modifier.padding(vertical = 4.dp),
                    contentWarnings = episodeModel.contentWarnings,
                )

                Spacer(modifier = Modifier.height(4.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically
                ) {
                    // The tier's priority and its derived icon, leading icon and brush are passed
                    // to the pill as separate values.
                    EpisodeTierInfoPill(
                        episodeModel.episodeTier.priority,
                        episodeModel.episodeTier.getIcon,
                        episodeModel.episodeTier.getLeadingIcon,
                        episodeModel.episodeTier.getBrush,
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // Podcast Info Row
                    Text(
                        text = episodeModel.publishDate.toDaysAgo(),
                        style = BravaLorTypography.caption1.copy(
                            color = Color.White,
                            fontSize = getNonScaledSp(12)
                        )
                    )
                }
            }
            // fillMaxHeight together with BottomEnd keeps the play button in the bottom-right
            // corner, level with the bottom of the text column.
            Box(modifier = Modifier
                .fillMaxHeight()
                .weight(1.5f),
                contentAlignment = Alignment.BottomEnd
            ){
                // Circle Play/Pause Button
                Box(
                    modifier = Modifier
                        .background(magenta, CircleShape)
                        .size(40.dp)
                ) {
                    // A null onPlay makes this button do nothing.
                    IconButton(
                        onClick = { onPlay?.invoke() },
                    ) {
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.play_fill),
                            contentDescription = "Play/Pause",
                            tint = Color.White,
                            modifier = Modifier.size(24.dp)
                        )
                    }
                }
            }
        }
        // WatchPreview is drawn after the Row at the Box's top-start, so the pill row sits along
        // the top of the banner. Passing true selects the download indicator, so no Preview button
        // appears here. A download tap calls onDownload only when the episode's hasPremiumAccess
        // is true. Otherwise it calls onAccessAllRequired, and if that is null the tap does
        // nothing.
        WatchPreview(
            episodeModel,
            true,
            onPreviewClicked = onPreviewClicked,
            onDownloadClick = {
                if (episodeModel.hasPremiumAccess) {
                    onDownload()
                } else {
                    onAccessAllRequired?.invoke()
                }
            })
    }
}

/**
 * The text column is aligned to the bottom-start. The preview Box is declared later, so it is
 * drawn over the column and sits at the top. Only top padding is applied to the outer Box, so each
 * child sets its own horizontal inset of 8dp or 12dp.
 */
@Composable
fun PodcastBlockedContent(
    episodeModel: EpisodeModel, /*used to get ContentWarnings*/
    askToJoin: Boolean,
    onJoinNow: () -> Unit = {},
    onPreviewClicked: () -> Unit
) {
    Box(modifier = Modifier
        .fillMaxSize()
        .padding(top = 6.dp)
    ) {
        Column(
            modifier = Modifier.align(Alignment.BottomStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = episodeModel.name,
                style = BravaLorTypography.header4.copy(
                    color = Color.White, fontSize = getNonScaledSp(20)
                ),
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )

            Text(
                text = episodeModel.publishDate.toDaysAgo(), style = BravaLorTypography.caption1.copy(
                    color = Color.White, fontSize = getNonScaledSp(12)
                ), modifier = Modifier.padding(start = 8.dp)
            )

            ContentWarningsWidget(
                Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                false,
                contentWarnings = episodeModel.contentWarnings
            )

            // Join or Renew section
            Spacer(modifier = Modifier.height(4.dp))
            // askToJoin is handed on unchanged. It is true for any user who is not both logged in
            // and premium.
            PodcastPlusController(
                episodeModel = episodeModel,
                askToJoin = askToJoin,
                onJoinNow = onJoinNow
            )

        }
        // Preview Button
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp)
        ) {
            // Passing false selects the Preview button. onDownloadClick keeps its default, which
            // is never used on this branch.
            WatchPreview(episodeModel, false, onPreviewClicked = onPreviewClicked)
        }
    }
}

/**
 * The category pill takes all the width left over from weight(1f). The right-hand Row wraps its
 * content, so the download indicator or Preview button keeps its natural size and is pushed to the
 * end.
 */
@Composable
fun WatchPreview(
    episodeModel: EpisodeModel,
    userHasAccess: Boolean = false,
    onPreviewClicked: () -> Unit = {},
    onDownloadClick: (() -> Unit)? = {}
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Category Info
            Box(modifier = Modifier.weight(1f)) {
                CategoryInfoPill(episodeModel.category.name)
            }

            // Preview Button
            Row(
                modifier = Modifier.wrapContentWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // true shows the download indicator, with its state read from
                // episodeModel.downloadState. false shows a rounded Preview pill. In that pill,
                // clickable comes after padding in the modifier chain, so only the icon and text
                // area inside the 8dp by 5dp padding responds to taps.
                if (userHasAccess) {
                    // show download media icon
                    Spacer(modifier = Modifier.width(8.dp))
                    // A null onDownloadClick becomes a click that does nothing.
                    DownloadStateIndicator(
                        downloadState = episodeModel.downloadState,
                        onDownloadClick = onDownloadClick ?: {}
                    )
                } else {
                    // Play icon
                    Row(
                        modifier = Modifier
                            .background(
                                color = iconButtonBackground, shape = RoundedCornerShape(20.dp)
                            )
                            .padding(horizontal = 8.dp, vertical = 5.dp)
                            .clickable { onPreviewClicked() },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Only the height is set, so the width follows the drawable's aspect
                        // ratio. A null contentDescription marks the icon as decorative, and the
                        // Preview text beside it serves as the label.
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.play_circle),
                            tint = Color.White,
                            modifier = Modifier.height(16.dp),
                            contentDescription = null
                        )
                        Spacer(modifier = Modifier.width(5.dp))
                        Text(
                            text = "Preview",
                            style = BravaLorTypography.caption1.copy(
                                fontSize = getNonScaledSp(12),
                            )
                        )
                    }

                }

            }
        }
    }
}
