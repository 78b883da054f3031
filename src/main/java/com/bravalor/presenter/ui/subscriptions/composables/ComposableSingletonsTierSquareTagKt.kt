/*
 * Keeps one shared composable lambda that renders TierSquareTag with a fixed title and a default
 * Tier whose name is set through copy.
 */
package com.bravalor.presenter.ui.subscriptions.composables

import androidx.compose.runtime.Composable
import com.bravalor.network.entities.Tier

object ComposableSingletonsTierSquareTagKt {
    // Sample tag used for previewing TierSquareTag
    internal val tierSquareTagSample: @Composable() (() -> Unit) = {
        TierSquareTag(
            "Super Supporter",
            tier = Tier().copy(name = "Supper Supporter")
        )
    }
}
