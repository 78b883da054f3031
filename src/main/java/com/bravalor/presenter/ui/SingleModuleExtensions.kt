/*
 * Wraps Compose Destinations lookups so that callers get the app's TypedDestination<*> type
 * instead of the library's general one, by casting each result. A destination that is not a
 * TypedDestination makes the cast throw ClassCastException. The parameterless forms are current,
 * and the deprecated ones forward to them or look up against NavGraphs.root.
 */
package com.bravalor.presenter.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.ramcosta.composedestinations.spec.Route
import com.ramcosta.composedestinations.utils.currentDestinationFlow
import com.ramcosta.composedestinations.utils.destination
import com.ramcosta.composedestinations.utils.startDestination
import com.bravalor.presenter.ui.destinations.TypedDestination
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

val Route.startAppDestination: TypedDestination<*> get() = startDestination as TypedDestination<*>

fun NavBackStackEntry.appDestination(): TypedDestination<*> = destination() as TypedDestination<*>

val NavController.appCurrentDestinationFlow: Flow<TypedDestination<*>> get() = currentDestinationFlow.map { it as TypedDestination<*> }

/**
 * Starts as null until the flow's first emission arrives, so callers must handle a null current
 * destination.
 */
@Composable
fun NavController.appCurrentDestinationAsState(): State<TypedDestination<*>?> = appCurrentDestinationFlow.collectAsState(null)

@Deprecated(
    "Api will be removed! Use `startAppDestination` instead.",
    ReplaceWith("startAppDestination")
)
val Route.startDestination: TypedDestination<*> get() = startDestination as TypedDestination<*>

@Deprecated(
    "Api will be removed! Use `appDestination()` instead.",
    ReplaceWith("appDestination()")
)
val NavBackStackEntry.navDestination: TypedDestination<*> get() = appDestination()

@Deprecated(
    "Api will be removed! Use `appDestination()` instead.",
    ReplaceWith("appDestination")
)
fun NavBackStackEntry.navDestination(navGraph: NavGraph = NavGraphs.root): TypedDestination<*> = destination(navGraph) as TypedDestination<*>

@Deprecated(
    "Api will be removed! Use `appDestination()` instead.",
    ReplaceWith("appDestination")
)
/**
 * A call to appDestination() with no arguments picks the parameterless overload above, because
 * Kotlin prefers a candidate that needs no default arguments; this one runs only when a graph is
 * passed.
 */
fun NavBackStackEntry.appDestination(navGraph: NavGraph = NavGraphs.root): TypedDestination<*> = destination(navGraph) as TypedDestination<*>
