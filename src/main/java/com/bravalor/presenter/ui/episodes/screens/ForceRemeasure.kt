package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

/**
 * Flipping the value rather than setting it to true makes every call a real state change, so
 * readers see each request.
 */
class ForceRemeasure(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl,
) : () -> Unit {
    override fun invoke() {
        remeasureRequesterState.value = !remeasureRequesterState.value

        // Toggle the requester state and mark the constraint set dirty so the layout is measured again.
        constraintSet.setKnownDirty(true)
    }
}
