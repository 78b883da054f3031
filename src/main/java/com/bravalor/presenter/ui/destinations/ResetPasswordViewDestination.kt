/*
 * Registers the reset-password screen as a navigation destination that takes no arguments. The
 * object is both its own route spec and the Direction to navigate to, because invoke returns the
 * object itself. Its Content renders ResetPasswordView and passes it the scope's navigator, so
 * that view can move on to other destinations.
 */
package com.bravalor.presenter.ui.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.bravalor.presenter.ui.authentication.resetpassword.views.ResetPasswordView

// #region object
// -----------------------------------------------------------------------------------------------//
object ResetPasswordViewDestination : DirectionDestination
{
    // #region vars
    // -------------------------------------------------------------------------------------------//
    override val baseRoute: String = "reset_password_view"
    // With no navigation arguments the route needs no placeholders, so it is the base route
    // unchanged; both strings have to stay distinct from every other destination's route.
    override val route: String = baseRoute
    // #endregion

    // #region public functions
    // -------------------------------------------------------------------------------------------//
    operator fun invoke(): Direction = this
    // #endregion

    // #region overrides
    // -------------------------------------------------------------------------------------------//
    @Composable
    override fun DestinationScope<Unit>.Content() { ResetPasswordView(destinationsNavigator) }
    // #endregion
}
// -----------------------------------------------------------------------------------------------//
// #endregion
