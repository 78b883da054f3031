/*
 * Registers the search screen as a destination that takes no arguments and builds its content from
 * dependencies supplied by the navigation host. Content first collects the dependency container
 * from the scope. It then pulls out the audio view model, the audio service handler and the app
 * state by type, and hands them to SearchScreen together with the navigator.
 */
package com.bravalor.presenter.ui.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.ui.home.search.SearchScreen
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.utilities.AppState

// #region object
// -----------------------------------------------------------------------------------------------//
object SearchScreenDestination : DirectionDestination
{
    // #region vars
    // -------------------------------------------------------------------------------------------//
    override val baseRoute: String = "search_screen"
    // The route equals the base route because this destination takes no navigation arguments.
    override val route: String = baseRoute
    // #endregion

    // #region public functions
    // -------------------------------------------------------------------------------------------//
    operator fun invoke(): Direction = this
    // #endregion

    // #region overrides
    // -------------------------------------------------------------------------------------------//
    @Composable
    override fun DestinationScope<Unit>.Content()
    {
        // Collects the objects the navigation host provided for this destination; the three
        // lookups below all read from it.
        val deps = buildDependencies()
        // Each require resolves by the declared type, so these explicit type annotations choose
        // which dependency is fetched. A type the host did not provide fails at runtime here, not
        // at compile time.
        val audioViewModel: AudioViewModel = deps.require()
        val audioServiceHandler: AudioServiceHandler = deps.require()
        val appState: AppState = deps.require()

        // Only the navigator is passed by position; the rest are named, so reordering
        // SearchScreen's later parameters does not break this call.
        SearchScreen(
            destinationsNavigator,
            audioViewModel = audioViewModel,
            audioServiceHandler = audioServiceHandler,
            appState = appState)
    }
    // #endregion
}
// -----------------------------------------------------------------------------------------------//
// #endregion
