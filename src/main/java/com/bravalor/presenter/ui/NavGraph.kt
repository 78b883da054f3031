/*
 * Describes a Compose Destinations navigation graph with its route, start route, destinations and
 * nested graphs, and indexes the destinations by route once at construction.
 */
package com.bravalor.presenter.ui

import com.ramcosta.composedestinations.spec.NavGraphSpec
import com.ramcosta.composedestinations.spec.Route
import com.bravalor.presenter.ui.destinations.TypedDestination

data class NavGraph(
    override val route: String,
    override val startRoute: Route,
    val destinations: List<TypedDestination<*>>,
    override val nestedNavGraphs: List<NavGraph> = emptyList()
) : NavGraphSpec {
    /**
     * If two destinations share a route, associateBy keeps the later one.
     */
    override val destinationsByRoute: Map<String, TypedDestination<*>> = destinations.associateBy {
        it.route
    }
}
