/*
 * Defines a fixed set of named text styles that all use the raleway family, white text and an
 * explicit line height, so screens pick a style by name instead of building TextStyle values
 * themselves. Every weight used here, from 500 to 800, matches a font file registered in raleway.
 */
package com.bravalor.presenter.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object BravaLorTypography {
    val header1 = TextStyle(
        fontSize = 40.sp,
        fontWeight = FontWeight(800),
        fontFamily = raleway,
        color = Color.White,
        lineHeight = 45.sp
    )

    val header2 = TextStyle(
        fontSize = 32.sp,
        fontWeight = FontWeight(700),
        fontFamily = raleway,
        color = Color.White,
        lineHeight = 40.sp
    )

    val header3 = TextStyle(
        fontSize = 28.sp,
        fontWeight = FontWeight(700),
        fontFamily = raleway,
        color = Color.White,
        lineHeight = 32.sp
    )

    val header4 = TextStyle(
        fontSize = 20.sp,
        fontWeight = FontWeight(700),
        fontFamily = raleway,
        color = Color.White,
        lineHeight = 28.sp
    )

    val headline = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight(700),
        fontFamily = raleway,
        color = Color.White,
        lineHeight = 24.sp
    )

    /**
     * body shares headline's 16sp size but has a 30sp line height. That leaves about 14sp of
     * spacing between lines against headline's 8sp, so the two differ mainly in weight and line
     * spacing.
     */
    val body = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight(600),
        fontFamily = raleway,
        color = Color.White,
        lineHeight = 30.sp
    )

    val bodySmall = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight(500),
        fontFamily = raleway,
        color = Color.White,
        lineHeight = 25.sp
    )

    /**
     * 0.42sp is 3% of the 14sp size. caption2 below uses 0.22sp, which is 2% of its 11sp size.
     */
    val callout = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight(600),
        fontFamily = raleway,
        color = Color.White,
        letterSpacing = 0.42.sp,
        lineHeight = 20.sp
    )

    val subheadline = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight(600),
        fontFamily = raleway,
        color = Color.White,
        lineHeight = 18.sp
    )

    val footnote = TextStyle(
        fontSize = 13.sp,
        fontWeight = FontWeight(500),
        fontFamily = raleway,
        color = Color.White,
        lineHeight = 15.sp
    )

    /**
     * caption1 is bold at 12sp with tight 15sp lines, while caption2 is medium weight at 11sp with
     * 20sp lines.
     */
    val caption1 = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight(700),
        fontFamily = raleway,
        color = Color.White,
        lineHeight = 15.sp
    )

    val caption2 = TextStyle(
        fontSize = 11.sp,
        fontWeight = FontWeight(500),
        fontFamily = raleway,
        color = Color.White,
        letterSpacing = 0.22.sp,
        lineHeight = 20.sp
    )

    val button = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight(700),
        fontFamily = raleway,
        color = Color.White,
        lineHeight = 17.sp
    )
}
