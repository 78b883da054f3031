/*
 * Shows a right-aligned sort header that reads "Sorted by:", then an arrow icon for the sort
 * direction, then the name of the sort field. The component holds no state: the caller supplies
 * the current order and field and handles openSortOptions. Tapping the row or the icon runs that
 * same callback.
 */
package com.bravalor.presenter.ui.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.utils.OrderBy
import com.bravalor.presenter.utils.SortedBy

@Composable
fun SortByToggle(
    episodesOrderBy: OrderBy,
    episodeSortedBy: SortedBy,
    isListenView: Boolean,
    openSortOptions: () -> Unit
) {
    // In the listen view the VIEWS field is shown as "Plays". For example, isListenView true with
    // VIEWS gives "Plays", while isListenView false with VIEWS gives VIEWS.label. Every other
    // field always uses its own label.
    val label = if (isListenView && episodeSortedBy == SortedBy.VIEWS ) "Plays" else episodeSortedBy.label
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(background)
            .clickable {
                openSortOptions()
            },
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = "Sorted by: ", style = BravaLorTypography.bodySmall)
        IconButton(
            onClick = openSortOptions,
        ) {
            // The icon reflects only the direction: ASC draws the ascending drawable and DESC the
            // descending one, both tinted white.
            when (episodesOrderBy) {
                OrderBy.ASC -> {
                    Icon(
                        modifier = Modifier,
                        painter = painterResource(id = R.drawable.ic_sort_asc),
                        contentDescription = "sort by asc desc",
                        tint = Color.White
                    )
                }
                OrderBy.DESC -> {
                    Icon(
                        modifier = Modifier,
                        painter = painterResource(id = R.drawable.ic_sort_desc),
                        contentDescription = "sort by asc desc",
                        tint = Color.White
                    )
                }
            }
        }
        // Placed after the icon, the label completes the reading "Sorted by: [arrow] field".
        Text(text = label, style = BravaLorTypography.bodySmall)
    }
}
