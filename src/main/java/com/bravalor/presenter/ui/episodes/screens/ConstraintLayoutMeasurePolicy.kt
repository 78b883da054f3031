/*
 * Compose measure policy that hands sizing and placement of the children to a constraint layout
 * Measurer, using a fixed constraint set and optimization level, and reports the size the Measurer
 * returns as the layout size.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer

class ConstraintLayoutMeasurePolicy(
    private val contentTracker: MutableState<*>,
    private val measurer: Measurer,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<*>,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Reading the states subscribes this measurement to their changes
        contentTracker.value
        val layoutSize = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            optimizationLevel
        )
        // Because this state is read during measurement, writing to it makes this policy measure
        // again even when the content tracker has not changed.
        remeasureRequesterState.value
        return layout(layoutSize.width, layoutSize.height) {
            // performLayout places children using the results that performMeasure stored in the
            // Measurer, so the two calls must stay in this order.
            measurer.performLayout(this, measurables)
        }
    }
}
