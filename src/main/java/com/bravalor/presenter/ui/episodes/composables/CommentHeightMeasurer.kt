/*
 * Records a component's measured height, converted to Dp, into shared Compose state each time
 * layout reports its coordinates.
 */
package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

private class CommentHeightMeasurer internal constructor(private val density: Density, private val componentHeight: MutableState<Dp>) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // Pixel height is divided by the density, so 300 px at density 2 gives 150 dp.
        componentHeight.value = density.run { coordinates.size.height.toDp() }
    }
}
