/*
 * Keeps one shared composable lambda that shows a fixed text label. Its RowScope receiver lets it
 * serve as a button's row content.
 */
package com.bravalor.presenter.ui.subscriptions.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsSubscriptionDetailBottomBarKt {
    // Content of the legacy purchase button
    internal val buyLegacyProductLabel: @Composable() (RowScope.() -> Unit) = {
        Text(text = "Buy Legacy Product")
    }
}
