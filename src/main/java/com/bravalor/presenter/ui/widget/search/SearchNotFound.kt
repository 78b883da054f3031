/*
 * Shows an empty-search placeholder: a gray icon above a short gray message, both centered in the
 * space the caller gives it.
 */
package com.bravalor.presenter.ui.widget.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.lightGray
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.utils.getNonScaledSp

@Composable
fun SearchNotFound() {
    // The box fills its parent and centers its single child, so the placeholder sits in the middle
    // rather than in the top-left corner.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Children stack from the top and are centered horizontally, so the icon and the wider
        // text share one vertical axis.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The tint recolors the whole drawable with lightGray, so the vector's own fill colors
            // do not show.
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_search_not_found),
                contentDescription = "search",
                tint = lightGray
            )
            Spacer(Modifier.height(10.dp))
            // Copying header1 keeps its other style values and overrides only the color and the
            // font size, which comes from getNonScaledSp(14) rather than 14.sp.
            Text(
                "Oops, nothing found",
                style = BravaLorTypography.header1.copy(
                    color = lightGray,
                    fontSize = getNonScaledSp(14)
                )
            )
        }
    }
}
