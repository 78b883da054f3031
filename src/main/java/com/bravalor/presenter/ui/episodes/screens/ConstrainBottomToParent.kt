/*
 * Single shared constraint block that anchors a child's bottom edge to the parent's bottom, with
 * no margin.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainBottomToParent : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.apply {
            bottom.linkTo(parent.bottom)
        }
    }

}
