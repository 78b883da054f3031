/*
 * Shows a clickable heart icon with a like count, reports each click to the caller and pulses the
 * icon. It keeps no like state of its own. The filled heart and the count come only from the
 * parameters, so they change only when the caller recomposes with new values.
 */
package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.utils.getNonScaledSp

import kotlinx.coroutines.launch

/**
 * A null liked is drawn the same as false, because every check compares it with true.
 */
@Composable
fun LikeButton(likes: Int = 420, liked: Boolean? = false, onLiked: () -> Unit) {
    val coroutineScope = rememberCoroutineScope()
    // Remembered so the scale survives recomposition; it starts at 1, the icon's normal size.
    val scale = remember {
        Animatable(1f)
    }
    Row(
        modifier = Modifier.clickable {
            onLiked.invoke()
            // onLiked runs before the animation. The two animateTo calls run in order in one
            // coroutine: 100 ms down to 0.8, then 100 ms back to 1.
            coroutineScope.launch {
                scale.animateTo(0.8f, tween(100))
                scale.animateTo(1f, tween(100))
            }
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(id = if (liked == true) R.drawable.heart_fill else R.drawable.heart),
            contentDescription = "listen",
            modifier = Modifier
                .scale(scale.value)
                .size(16.dp),
            tint = if (liked == true) magenta else Color.White
        )
        Spacer(modifier = Modifier.width(5.dp))
        Text(
            text = "$likes Likes",
            style = BravaLorTypography.caption1.copy(fontSize = getNonScaledSp(12))
        )
    }
}
