/*
 * Defines a navigation destination style that slides a screen up from below when it enters and
 * back down when it leaves, each over 200 ms.
 */
package com.bravalor.presenter.ui.widget.animations

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry
import com.ramcosta.composedestinations.spec.DestinationStyle

internal object StickyPlayerFullScreenAnimation : DestinationStyle.Animated {
    /**
     * The offset lambda ignores the full height it receives and always starts the screen 1000
     * pixels below its final position; the exit uses the same fixed distance.
     */
    override fun AnimatedContentTransitionScope<NavBackStackEntry>.enterTransition(): EnterTransition =
        slideInVertically (
            initialOffsetY = { 1000 },
            animationSpec = tween(200)
        )
    override fun AnimatedContentTransitionScope<NavBackStackEntry>.exitTransition(): ExitTransition =
        slideOutVertically(
            targetOffsetY = { 1000 },
            animationSpec = tween(200)
        )
}
