/*
 * Gives ConstraintLayout constraints for the reply box: its top is linked to the parent's top, and
 * its bottom sits 64dp above the bottom of the write-reply view.
 */
package com.bravalor.presenter.ui.profile.screens.views.publicprofile

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ReplyBoxConstraints(
    private val writeReplyView: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(parent.top)
            bottom.linkTo(writeReplyView.bottom, margin = 64.dp)
            // fillToConstraints takes the height from the two vertical links, not from the
            // content.
            height = Dimension.fillToConstraints
        }
    }
}
