package com.bravalor.presenter.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/**
 * Draws content with a thumb at its right edge showing which part of listState's items is
 * visible. The thumb shows while the list scrolls, or always when alwaysShowScrollBar is true, and
 * takes thumbSelectedColor while the list is being scrolled.
 */
@Composable
fun LazyColumnScrollbar(
    listState: LazyListState,
    alwaysShowScrollBar: Boolean = false,
    thumbColor: Color = Color.Gray,
    thumbSelectedColor: Color = Color.White,
    content: @Composable () -> Unit
) {
    // Fractions of the whole list: where the thumb starts and how much of it is visible
    val thumb by remember {
        derivedStateOf {
            val info = listState.layoutInfo
            val total = info.totalItemsCount
            val visible = info.visibleItemsInfo
            if (total == 0 || visible.isEmpty()) {
                0f to 1f
            } else {
                val first = visible.first()
                val firstFraction = -first.offset.toFloat() / first.size.coerceAtLeast(1)
                (first.index + firstFraction) / total to visible.size.toFloat() / total
            }
        }
    }
    Box(modifier = Modifier.testTag(TestTagsScrollbar.SCROLL_BAR_CONTAINER)) {
        content()
        val (start, size) = thumb
        if ((alwaysShowScrollBar || listState.isScrollInProgress) && size < 1f) {
            Box(modifier = Modifier.matchParentSize(), contentAlignment = Alignment.TopEnd) {
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(4.dp)
                        .testTag(TestTagsScrollbar.SCROLL_BAR)
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .layout { measurable, constraints ->
                                val height = constraints.maxHeight
                                val placeable = measurable.measure(
                                    constraints.copy(
                                        minHeight = (height * size).toInt(),
                                        maxHeight = (height * size).toInt()
                                    )
                                )
                                layout(placeable.width, height) {
                                    placeable.place(0, (height * start).toInt())
                                }
                            }
                            .background(
                                if (listState.isScrollInProgress) thumbSelectedColor else thumbColor,
                                RoundedCornerShape(2.dp)
                            )
                            .testTag(TestTagsScrollbar.SCROLL_BAR_INDICATOR)
                    )
                }
            }
        }
    }
}
