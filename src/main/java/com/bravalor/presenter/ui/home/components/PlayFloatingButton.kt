/*
 * Draws a round icon button over the theme gradient that shows a pause icon only when isPlaying is
 * true, so both false and null show play.
 */
package com.bravalor.presenter.ui.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.gradient

@Composable
fun PlayFloatingButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    isPlaying: Boolean? = false
) {
    // The gradient is painted with a CircleShape behind the button, so the tap area and the
    // background share the modifier's size.
    IconButton(
        onClick = { onClick() },
        modifier = modifier
            .background(
                brush = gradient,
                shape = CircleShape
            )
    ) {
        // The icon is fixed at 24dp and tinted white whatever the gradient. Its content
        // description stays "play" even while the pause icon is shown.
        Icon(
            modifier = Modifier.size(24.dp),
            imageVector = ImageVector.vectorResource(id = if (isPlaying == true) R.drawable.pause else R.drawable.play),
            contentDescription = "play",
            tint = Color.White
        )
    }
}
