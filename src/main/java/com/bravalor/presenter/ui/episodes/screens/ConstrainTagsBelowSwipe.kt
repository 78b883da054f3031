/*
 * Constraint block that places a child between the swipe controller above and the tags reference
 * below, leaving a 16 dp gap before the tags.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ConstrainTagsBelowSwipe(private val swipeController: ConstrainedLayoutReference,
                                       private val tags: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {
    override fun invoke(constraintScope: ConstrainScope) {
        constraintScope.apply {
            top.linkTo(swipeController.bottom)
            bottom.linkTo(tags.top, margin = 16.dp)
            // fillToConstraints stretches the height to fill the gap between the two links rather
            // than wrapping content, so the child shrinks as that gap does.
            height = Dimension.fillToConstraints
        }
    }

}
