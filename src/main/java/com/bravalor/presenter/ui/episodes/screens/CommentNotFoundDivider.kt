/*
 * Reusable draw-behind callback that paints a magenta vertical line at x 0 over the full height of
 * the drawn area.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

import com.bravalor.presenter.ui.theme.magenta

object CommentNotFoundDivider: (DrawScope) -> Unit {
    override fun invoke(drawBehind: DrawScope) {
        // The width is 1 dp converted with the scope's density, so it is 3 px at density 3.
        drawBehind.drawLine(
            color = magenta,
            start = Offset.Zero,
            end = Offset(0f, drawBehind.size.height),
            strokeWidth = with(drawBehind) { 1.dp.toPx() }
        )
    }
}
