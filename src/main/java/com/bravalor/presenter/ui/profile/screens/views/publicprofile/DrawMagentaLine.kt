/*
 * Draws a vertical magenta line, one dp wide, down the left edge of the draw area at its full
 * height, in the shape of a drawBehind callback.
 */
package com.bravalor.presenter.ui.profile.screens.views.publicprofile

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

import com.bravalor.presenter.ui.theme.magenta

object DrawMagentaLine : (DrawScope) -> Unit {
    override fun invoke(drawBehind: DrawScope) {
        drawBehind.drawLine(
            color = magenta,
            start = Offset(0f, 0f),
            end = Offset(0f, drawBehind.size.height),
            strokeWidth = with(drawBehind) { 1.dp.toPx() }
        )
    }
}
