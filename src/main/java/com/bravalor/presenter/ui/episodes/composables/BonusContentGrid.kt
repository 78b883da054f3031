/*
 * Shows bonus content as a two-column grid of thumbnails in one of two modes: a fixed-height,
 * non-scrolling preview with a header and a "+N" overflow cell, or a full-height scrolling list
 * that reports when its end is reached. BonusContentGrid picks each cell's image source from its
 * media type and routes taps by premium access and mode. BonusContentGridItem draws a single cell,
 * and getVerticalGridSize sets the preview height from the item count. Nothing is drawn when the
 * list is empty or the network status is not Available.
 */
package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.bravalor.data.datasource.episodes.models.BonusContentModel
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.utils.OnEndReached
import com.bravalor.presenter.utils.getNonScaledSp
import com.bravalor.presenter.utils.network.ConnectionObserverActivity
import com.bravalor.presenter.utils.network.ConnectivityObserver

@Composable
fun BonusContentGrid(
    list: List<BonusContentModel>,
    maxItem: Int,
    enableInfinityScroll: Boolean = false,
    hasPremiumAccess: Boolean = false,
    onGoToBonusContentList: ((Int) -> Unit)? = null,
    onJoinNow: (() -> Unit)? = null,
    onGoToBonusContentDetail: ((Int) -> Unit)? = null,
    onEndReached: (() -> Unit)? = null,
) {

    // ===========================
    // connectivity connectionState
    // ===========================
    val context = LocalContext.current as ConnectionObserverActivity

    // The cast above requires the host activity to be a ConnectionObserverActivity, or it throws.
    // The current connectionStatus is the initial value, so the first composition does not wait
    // for the flow to emit.
    val connectionState by context.connectivityObserver.observe()
        .collectAsState(context.connectivityObserver.connectionStatus)

    // ===========================
    // height
    // ===========================
    val height = when {
        // Scrolling mode fills its parent. Preview mode uses a fixed height, so 3 items get 350dp,
        // which is two rows.
        enableInfinityScroll -> Modifier.fillMaxHeight()
        else -> Modifier.height(getVerticalGridSize(size = list.size))
    }

    // This returns before the spacers and header, so an empty list or lost connection removes the
    // whole section, not just the grid.
    if ((list.isEmpty()) || (connectionState != ConnectivityObserver.NetworkStatus.Available)) return

    val gridState = rememberLazyGridState()

    Spacer(modifier = Modifier.height(20.dp))

    if (!enableInfinityScroll) {
        Text(
            text = "Bonus Content",
            style = BravaLorTypography.header4,
        )
    }

    Spacer(modifier = Modifier.height(20.dp))

    // The callback is registered on the grid state and does nothing when onEndReached is null.
    gridState.OnEndReached { onEndReached?.invoke() }

    // Scrolling is only enabled in infinite mode. A preview shows only the cells that fit the
    // fixed height.
    LazyVerticalGrid(
        columns = GridCells.Fixed(count = 2),
        modifier = height.padding(horizontal = 20.dp),
        state = gridState,
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        userScrollEnabled = enableInfinityScroll,
    ) {

        itemsIndexed(
            items = list,
            key = null, // use the default key mechanism
        ) { index: Int, _: BonusContentModel ->

            val item = list[index]

            // An audio item without a thumbnail uses the bundled logo, and the blurred variant
            // without premium access. A video without a thumbnail hands mediaUrl to the image
            // loader. Any other type passes thumbnailUrl even when it is null.
            val data = if (item.mediaType == "audio") {
                if(item.thumbnailUrl == null){
                    if(hasPremiumAccess) ImageRequest.Builder(LocalContext.current).data(R.drawable.ic_sword_logo).build()
                    else ImageRequest.Builder(LocalContext.current).data(R.drawable.ic_sword_logo_blurred).build()
                }else item.thumbnailUrl

            } else if(item.mediaType == "video"){
                if(item.thumbnailUrl == null){
                    item.mediaUrl
                } else item.thumbnailUrl
            } else{
                item.thumbnailUrl
            }

            // The sixth cell (index 5) becomes the overflow cell when maxItem exceeds 6. It counts
            // from maxItem, not list.size, so maxItem 10 gives "+4".
            val isOverflowCell = ((index == 5) && (maxItem > 6))
            val text = if (isOverflowCell) ("+" + (maxItem - 6).toString()) else ""

            // The overflow cell is dimmed to 0.40 only in preview mode, and every other cell uses
            // 0.65.
            val alpha = if (isOverflowCell && (!enableInfinityScroll)) 0.40F else 0.65F

            BonusContentGridItem(
                model = data,
                alpha = alpha,
                enableOverlay = isOverflowCell,
                enableInfinityScroll = enableInfinityScroll,
                text = text,
                mediaType = item.mediaType ?: "",
                onClick = {

                    if (hasPremiumAccess) {

                        // With premium access, a tap in preview opens the list and a tap in
                        // scrolling mode opens the detail, both at this index. Without it, every
                        // tap goes to onJoinNow.
                        if (!enableInfinityScroll) {
                            onGoToBonusContentList?.invoke(index)
                        } else {
                            onGoToBonusContentDetail?.invoke(index)
                        }

                    } else {
                        onJoinNow?.invoke()
                    }

                },
            )
        }
    }
}

// ===========================
// Grid Item
// ===========================
@Composable
fun BonusContentGridItem(
    mediaType: String,
    model: Any?,
    alpha: Float,
    text: String? = "",
    enableOverlay: Boolean = false,
    enableInfinityScroll: Boolean = false,
    onClick: () -> Unit = {},
) {

    // Clipping comes before clickable, so the tap ripple keeps the rounded corners.
    val modifier = Modifier
        .size(size = 160.dp)
        .clip(RoundedCornerShape(8.dp))
        .clickable { onClick() }

    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier,
    ) {
        AsyncImage(
            model = model,
            contentDescription = "",
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize(),
            alpha = alpha,
        )

        // Play Button
        if (mediaType != "image") {
            // The play icon appears for every mediaType except "image", including the empty string
            // passed when mediaType is null.
            Image(
                modifier = Modifier
                    .size(size = 64.dp)
                    .fillMaxSize(),
                painter = painterResource(id = R.drawable.player_primary),
                contentDescription = "play",
            )
        }

        // In scrolling mode neither the overlay nor the text is drawn, so enableOverlay and text
        // have no effect there.
        if (!enableInfinityScroll) {

            // The dark, blurred layer covers the whole cell above the thumbnail and play icon, so
            // the "+N" count reads against it.
            if (enableOverlay) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color = Color.Black.copy(alpha = 0.50F))
                        .blur(10.dp, 10.dp, BlurredEdgeTreatment.Unbounded)
                        .clip(RoundedCornerShape(8.dp))
                )
            }

            // Every preview cell draws this Text, but only the overflow cell has non-empty text.
            Text(
                text = text ?: "",
                textAlign = TextAlign.Center,
                style = BravaLorTypography.header1.copy(
                    fontSize = 40.getNonScaledSp(),
                    fontWeight = FontWeight(weight = 500),
                ),
            )

        }
    }
}

// ===========================
// grid height by item count
// ===========================
fun getVerticalGridSize(size: Int): Dp {
    // Each threshold maps to a number of two-column rows: 1–2 items is one row, 3–4 is two rows,
    // and anything more is capped at three rows. For example, 5 items gives 530dp, which is three
    // 160dp cells plus 20dp gaps.
    return when {
        size <= 2 -> 170.dp
        size <= 4 -> 350.dp
        else -> 530.dp
    }
}
