package com.bravalor.presenter.ui.theme

import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.sqrt

/**
 * Draws a diagonal label on a composable, allowing complete customization of appearance.
 *
 * The label is positioned at the top-right corner of the composable and rotated 45 degrees,
 * creating a diagonal striped effect similar to "sale" or "hot" labels seen on products.
 *
 * @param text The text content of the label
 * @param color The background color of the label
 * @param style Text styling options using TextStyle
 * @param labelTextRatio Multiplier that determines label length relative to text width
 * @return A Modifier that applies the diagonal label styling to a composable
 */
fun Modifier.drawDiagonalLabel(
    text: String,
    color: Color,
    style: TextStyle = TextStyle(
        color = Color(0xFFFFFFFF),
        fontSize = 7.38.sp,
        fontWeight = FontWeight(800),
        fontFamily = raleway,
        letterSpacing = (0.15).sp,
        textAlign = TextAlign.Center,
        lineHeight = (9.48).sp
    ),
    labelTextRatio: Float = 3.5f
) = composed {
    // Keyed on text and style, so the measurement is kept until either changes. Later changes to text
    // or style are re-measured.
    val textMeasurer = rememberTextMeasurer()
    val textLayoutResult = remember(text, style) {
        textMeasurer.measure(
            text = AnnotatedString(text),
            style = style
        )
    }
    // Clipping cuts off the ends of the rotated strip outside the composable, leaving the corner
    // ribbon.
    Modifier.clipToBounds()
        .drawWithContent {
            // Example: text 40px wide at ratio 3.5 gives a 140px strip.
            val labelDesiredWidth = labelTextRatio * textLayoutResult.size.width
            // 10% extra height. A 20px-tall text gives a 22px strip.
            val labelHeight = textLayoutResult.size.height   * 1.10f
            val labelRect = Rect(
                offset = Offset(x = size.width - labelDesiredWidth, y = 0f),
                size = Size(width = labelDesiredWidth, height = labelHeight)
            )
            val labelHypotenuse = sqrt(labelDesiredWidth / 2)
            // Content is drawn first so the label paints over it.
            drawContent()
            withTransform({
                // Positive degrees turn clockwise around the strip's horizontal centre. Example:
                // pivot (width - 70, 70) for a 140px strip.
                rotate(45f, pivot = Offset(x = size.width - labelDesiredWidth / 2, y = labelHypotenuse * labelHypotenuse))
            }) {
                drawRect(
                    color = color,
                    topLeft = labelRect.topLeft,
                    size = labelRect.size
                )
                // Centred in the strip: (140 - 40) / 2 = 50px in, and (22 - 20) / 2 = 1px down,
                // since labelRect.top is 0.
                drawText(
                    textMeasurer = textMeasurer,
                    text = text,
                    topLeft = Offset(
                        labelRect.left + (labelDesiredWidth - textLayoutResult.size.width) / 2,
                        labelRect.top + (labelRect.bottom - textLayoutResult.size.height) / 2
                    ),
                    style = style
                )
            }
        }
}

/**
 * Creates a shadow effect with customizable parameters using drawBehind.
 *
 * This implementation directly manipulates the Android Paint shadow layer to achieve
 * custom shadow effects that aren't available in the standard Compose shadow modifier.
 *
 * @param color Base color of the shadow (will be modified with alpha)
 * @param alpha Opacity of the shadow color (0.0-1.0)
 * @param cornersRadius Border radius for the shadow's rect
 * @param shadowBlurRadius Amount of blur applied to the shadow
 * @param offsetY Vertical offset of the shadow
 * @param offsetX Horizontal offset of the shadow
 * @return A Modifier that applies the custom shadow effect
 */
fun Modifier.advancedShadow(
    color: Color = Color.Black,
    alpha: Float = 1f,
    cornersRadius: Dp = 0.dp,
    shadowBlurRadius: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    offsetX: Dp = 0.dp
) = this.drawBehind {
    // The caller's alpha applies only to the shadow.
    val shadowColor = color.copy(alpha = alpha).toArgb()
    // The rect itself is fully transparent, so only its shadow is visible.
    val transparentColor = color.copy(alpha = 0f).toArgb()

    this.drawIntoCanvas {
        val paint = Paint()
        val frameworkPaint = paint.asFrameworkPaint()
        frameworkPaint.color = transparentColor
        // Android removes the shadow layer when the radius is 0, so the default shadowBlurRadius
        // draws no shadow.
        frameworkPaint.setShadowLayer(
            shadowBlurRadius.toPx(),
            offsetX.toPx(),
            offsetY.toPx(),
            shadowColor
        )

        // The rect spans the full drawing area from the origin. drawBehind places it, and so its
        // shadow, under the content.
        it.drawRoundRect(
            left = 0f,
            top = 0f,
            right = this.size.width ,
            bottom = this.size.height,
            radiusX = cornersRadius.toPx(),
            radiusY = cornersRadius.toPx(),
            paint = paint
        )
    }
}
