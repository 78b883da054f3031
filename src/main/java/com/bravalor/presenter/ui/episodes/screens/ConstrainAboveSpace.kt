/*
 * Constraint block that pins a child's bottom edge to the top of the given space reference,
 * keeping the child above it.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainAboveSpace(private val space: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(constraintScope: ConstrainScope) {
       constraintScope.apply {
           bottom.linkTo(space.top)
       }
    }

}
