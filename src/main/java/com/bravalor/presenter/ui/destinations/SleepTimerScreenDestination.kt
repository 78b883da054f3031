/*
 * Registers the sleep timer screen as a destination that takes no arguments. It shows
 * SleepTimerScreen with the navigator and two dependencies taken from the host-provided container.
 * The sticky player view model is resolved through an explicitly typed local, while the third
 * argument is resolved inline at the call.
 */
package com.bravalor.presenter.ui.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.bravalor.presenter.ui.listen.SleepTimerScreen
import com.bravalor.presenter.ui.listen.viewmodels.StickyPlayerViewModel

// #region object
// -----------------------------------------------------------------------------------------------//
object SleepTimerScreenDestination : DirectionDestination
{
    // #region vars
    // -------------------------------------------------------------------------------------------//
    override val baseRoute: String = "sleep_timer_screen"
    // The route is the base route as is, since the destination carries no arguments.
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
        // Builds the dependency container that both require calls in this function read from.
        val deps = buildDependencies()
        val stickyPlayerViewModel: StickyPlayerViewModel = deps.require()
        // The inline require has no type annotation, so its type is inferred from
        // SleepTimerScreen's third parameter. Changing that parameter's type changes which
        // dependency is fetched, and the host must provide a value of that type.
        SleepTimerScreen(destinationsNavigator, stickyPlayerViewModel, deps.require())
    }
    // #endregion
}
// -----------------------------------------------------------------------------------------------//
// #endregion
