// Stand-in for SmartToolFactory's Compose-Colorful-Sliders, which no registry here serves:
// ColorfulSlider is material3's Slider with a track of the given height drawn with the given
// colours or brushes, and a round thumb of the given radius (none at 0.dp).
package com.smarttoolfactory.slider

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Each SliderBrushColor resolves to its brush, or else a solid fill of its colour. ColorfulSlider
 * paints the inactive one across the whole track, then the active one over the value's clamped
 * fraction of the range (none when the range has no span), and fills the thumb with the active
 * one.
 */
class SliderBrushColor(val color: Color = Color.Unspecified, val brush: Brush? = null) {
    val activeBrush: Brush get() = brush ?: SolidColor(color)
}

class MaterialSliderColors internal constructor(
    val activeTrackColor: SliderBrushColor,
    val inactiveTrackColor: SliderBrushColor,
)

object MaterialSliderDefaults {
    fun materialColors(activeTrackColor: SliderBrushColor, inactiveTrackColor: SliderBrushColor) =
        MaterialSliderColors(activeTrackColor, inactiveTrackColor)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ColorfulSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    onValueChangeFinished: (() -> Unit)? = null,
    trackHeight: Dp = 4.dp,
    thumbRadius: Dp = 10.dp,
    colors: MaterialSliderColors,
) {
    Slider(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        onValueChangeFinished = onValueChangeFinished,
        thumb = {
            if (thumbRadius > 0.dp) {
                Box(Modifier.size(thumbRadius * 2).background(colors.activeTrackColor.activeBrush, CircleShape))
            }
        },
        track = { state ->
            val range = state.valueRange
            val span = range.endInclusive - range.start
            val fraction = if (span > 0f) ((state.value - range.start) / span).coerceIn(0f, 1f) else 0f
            Canvas(Modifier.fillMaxWidth().height(trackHeight)) {
                val corner = CornerRadius(size.height / 2)
                drawRoundRect(colors.inactiveTrackColor.activeBrush, cornerRadius = corner)
                drawRoundRect(colors.activeTrackColor.activeBrush, size = Size(size.width * fraction, size.height), cornerRadius = corner)
            }
        },
    )
}
