/*
 * Shows a thumbnail clipped to 8dp rounded corners, using a bundled placeholder drawable when the
 * URL is empty and otherwise loading the URL asynchronously with Coil, cropped to fill the bounds
 * the caller's modifier gives.
 */
package com.bravalor.presenter.ui.widget.comments

import androidx.compose.foundation.Image
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.bravalor.presenter.R

@Composable
fun BravaLorThumbnailLarge(
    modifier: Modifier = Modifier,
    url: String
) {
    // Only an empty string selects the placeholder, so a URL made only of spaces still goes to the
    // loader.
    if (url.isEmpty()) {
        Image(
            painter = painterResource(id = R.drawable.podcast_placeholder),
            contentDescription = "",
            modifier = modifier
                .clip(RoundedCornerShape(8.dp))
        )
    } else {
        AsyncImage(
            model = url,
            contentDescription = null,
            modifier = modifier
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop
        )
    }
}
