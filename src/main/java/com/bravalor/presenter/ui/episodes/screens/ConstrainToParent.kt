/*
 * Constraint block that links all four edges to the parent, so a wrap-content child is centred in
 * the parent minus a 124 dp strip at the bottom.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainToParent : Function1<ConstrainScope, Unit> {
    override fun invoke(constraintScope: ConstrainScope) {
        constraintScope.apply {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom, margin = 124.dp)
            end.linkTo(parent.end)
            start.linkTo(parent.start)
        }
    }

}
