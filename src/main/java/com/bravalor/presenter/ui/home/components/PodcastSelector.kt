/*
 * Shows one category as a 116 dp tile with rounded 8 dp corners and reports taps back to the
 * caller. An empty image URL shows a bundled placeholder drawable, and any other URL is loaded
 * with Coil. The caller holds the selection and passes it in as isSelected. When selected, the
 * tile gets a magenta border; otherwise the border is transparent, so the tile keeps the same size
 * either way.
 */
package com.bravalor.presenter.ui.home.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.bravalor.data.datasource.episodes.models.CategoryModel
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.magenta

@Composable
fun PodcastSelector(
    categoryModel: CategoryModel = CategoryModel(),
    paddingValues: PaddingValues = PaddingValues(all = 0.dp),
    isSelected: Boolean = false,
    onTap: (CategoryModel) -> Unit
) {
    // Inside apply the receiver is the image URL string, so isEmpty() and model = this refer to
    // the URL, not to the category.
    categoryModel.imageUrl.apply {
        // An empty URL skips the network load and uses the local placeholder.
        if (isEmpty()) {
            // The padding comes first, so it sits outside the border and the tap area. The clip
            // comes before the border and clickable, so the ripple stays inside the rounded
            // corners.
            Image(
                modifier = Modifier
                    .padding(paddingValues)
                    .clip(RoundedCornerShape(8.dp))
                    .border(
                        width = 1.dp,
                        color =
                        if (isSelected)
                            magenta
                        else
                            Color.Transparent,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .size(116.dp)
                    .clickable {
                        // The whole category is handed back, and the component keeps no selection
                        // state of its own.
                        onTap(categoryModel)
                    },
                painter = painterResource(R.drawable.podcast_placeholder),
                contentDescription = ""
            )
        } else {
            // The URL is loaded asynchronously. Crop fills the square tile and trims any overflow
            // instead of letterboxing.
            AsyncImage(
                modifier = Modifier
                    .padding(paddingValues)
                    .clip(RoundedCornerShape(8.dp))
                    .border(
                        width = 1.dp,
                        color =
                        if (isSelected)
                            magenta
                        else
                            Color.Transparent,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .size(116.dp)
                    .clickable {
                        // This is the same callback as the placeholder branch, so taps behave the
                        // same whether or not an image URL exists.
                        onTap(categoryModel)
                    },
                model = this,
                contentDescription = null,
                contentScale = ContentScale.Crop
            )
        }
    }
}
