/*
 * Shows a horizontal, scrollable row of season chips: the given seasons in reverse order, behind a
 * leading entry with id -1. The highlighted chip is kept as an index into that combined list, not
 * as an id. The index is recomputed whenever the caller's selected id changes, and set at once on
 * a tap, which also sends the tapped entry's id back through the callback. On first composition
 * the row scrolls to the highlighted chip.
 */
package com.bravalor.presenter.ui.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravalor.data.datasource.episodes.models.SeasonModel
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.darkGray
import com.bravalor.presenter.ui.theme.lightGray
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.utils.nonScaledSp

@Composable
fun SeasonsScrollSelector(
    seasonSelected: Int? = -1,
    seasons: List<SeasonModel> = listOf(),
    onSeasonSelected: (Int) -> Unit = {},
) {
    // The list is rebuilt on every recomposition; seasons with ids 1, 2, 3 give the order All(-1),
    // 3, 2, 1.
    val data = seasons.reversed().toMutableList()
    // Leading "All" entry, identified by id -1
    data.add(0, SeasonModel(-1, "All"))

    val listState = rememberLazyListState()
    // Holds a position in data, where -1 means no chip is highlighted; rememberSaveable keeps it
    // across recreation of the screen.
    val currentIndex = rememberSaveable {
        mutableIntStateOf(-1)
    }

    LaunchedEffect(key1 = seasonSelected) {
        // indexOfFirst gives -1 when no entry matches, including a null selection, so then no chip
        // gets the white border; a selection of -1 matches the leading entry at index 0.
        currentIndex.intValue = data.indexOfFirst { it.id == seasonSelected }
        if (seasonSelected == -1) {
            listState.scrollToItem(currentIndex.intValue)
        }
    }

    // Runs once, because the key never changes; the clamp turns an unmatched -1 into the first
    // chip.
    LaunchedEffect(key1 = true) {
        listState.scrollToItem(currentIndex.intValue.coerceAtLeast(0))
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(background)
    ) {
        LazyRow(
            modifier = Modifier
                .padding(top = 20.dp)
                .fillMaxWidth(),
            state = listState
        ) {
            itemsIndexed(data) { index, model ->
                Box(
                    modifier = Modifier
                        .padding(start = if (index == 0) 0.dp else 5.dp, end = 5.dp)
                        .background(darkGray, RoundedCornerShape(20.dp))
                        .border(
                            1.dp,
                            if (index == currentIndex.intValue) Color.White else Color.Transparent,
                            RoundedCornerShape(20.dp)
                        )
                        .clickable {
                            // The index is set before the callback, so the border moves without
                            // waiting for the caller; tapping index 1 in the example above reports
                            // id 3.
                            currentIndex.intValue = index
                            onSeasonSelected(data[currentIndex.intValue].id)
                        }
                ) {
                    Text(
                        text = model.name,
                        modifier = Modifier
                            .padding(horizontal = 15.dp, vertical = 10.dp),
                        style =
                        BravaLorTypography.subheadline
                            .copy(
                                color = if (index == currentIndex.intValue) Color.White else lightGray,
                                fontSize = 14.nonScaledSp,
                                fontWeight = FontWeight(700),
                                letterSpacing = 0.28.sp
                            )
                    )
                }
            }
        }
    }
}
