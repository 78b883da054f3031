/*
 * Defines the navigation destination for the subscription selection screen, which carries one
 * boolean finish query value. invoke serializes it into the route, and arguments declares its type
 * and its default of true. argsFrom reads it back from a Bundle or SavedStateHandle with the same
 * fallback. Content passes finish and a SubscriptionsViewModel from the dependency container to
 * SubscriptionSelectionScreen.
 */
package com.bravalor.presenter.ui.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsBooleanNavType
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionSelectionScreen
import com.bravalor.presenter.ui.subscriptions.viewmodels.SubscriptionsViewModel

/**
 * finish is an optional query argument defaulting to true, so the bare base route (the start of
 * the subscription graph) also matches.
 */
object SubscriptionSelectionScreenDestination : TypedDestination<SubscriptionSelectionScreenDestination.NavArgs> {
    override val baseRoute: String = "subscription_selection_screen"

    override val route: String = "$baseRoute?finish={finish}"

    /**
     * Delegates to the operator, so both entry points build the same string.
     */
    override fun invoke(navArgs: NavArgs): Direction = invoke(navArgs.finish)

    operator fun invoke(finish: Boolean = true): Direction {
        // Always writes the finish key, so even the default call produces
        // "subscription_selection_screen?finish=" followed by the serialized true.
        return Direction("$baseRoute?finish=${DestinationsBooleanNavType.serializeValue(finish)}")
    }

    override val arguments: List<NamedNavArgument>
        get() {
            return listOf(
                navArgument(name = "finish") {
                    type = DestinationsBooleanNavType
                    defaultValue = true
                })
        }

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        val dependencyContainer = buildDependencies()
        val args = navArgs
        SubscriptionSelectionScreen(
            finish = args.finish,
            navigator = destinationsNavigator,
            viewModel = dependencyContainer.require<SubscriptionsViewModel>()
        )
    }

    override fun argsFrom(bundle: Bundle?): NavArgs {
        // A missing key or a null bundle yields true, matching the declared default.
        return NavArgs(finish = DestinationsBooleanNavType.safeGet(bundle, "finish") ?: true)
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs {
        // Same key and fallback, read from a SavedStateHandle.
        return NavArgs(finish = DestinationsBooleanNavType.get(savedStateHandle, "finish") ?: true)
    }

    /**
     * NavArgs() equals the state reached through the bare base route.
     */
    data class NavArgs(val finish: Boolean = true)
}
