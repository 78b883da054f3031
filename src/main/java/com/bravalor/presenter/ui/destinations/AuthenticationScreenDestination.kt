/*
 * Describes the authentication screen as a navigation destination with two optional arguments, a
 * redirection and a default email. Callers build a Direction through invoke, which encodes both
 * values as query parameters on the base route. The navigation framework later restores them into
 * NavArgs from either a Bundle or a SavedStateHandle, using the same nav types and keys. Content
 * destructures those NavArgs and passes them, together with the navigator, to
 * AuthenticationScreen.
 */
package com.bravalor.presenter.ui.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.bravalor.presenter.ui.authentication.AuthenticationRedirection
import com.bravalor.presenter.ui.authentication.AuthenticationScreen
import com.bravalor.presenter.ui.navtype.authenticationRedirectionNavType

object AuthenticationScreenDestination : TypedDestination<AuthenticationScreenDestination.NavArgs> {

    /**
     * Delegates to the two-parameter operator so that typed NavArgs and direct calls build the
     * same route string.
     */
    override fun invoke(navArgs: NavArgs): Direction = with(navArgs) {
        invoke(redirector, defaultEmail)
    }

    operator fun invoke(
        redirector: AuthenticationRedirection? = null,
        defaultEmail: String? = null
    ): Direction {
        // These query keys must match the placeholders in route and the keys read back in both
        // argsFrom methods, or the arguments would not be restored.
        return Direction(
            baseRoute + "?redirector=" + authenticationRedirectionNavType.serializeValue(redirector) +
                "&defaultEmail=" + DestinationsStringNavType.serializeValue("defaultEmail", defaultEmail)
        )
    }

    override val baseRoute = "authentication_screen"

    override val route = "$baseRoute?redirector={redirector}&defaultEmail={defaultEmail}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("redirector") {
                type = authenticationRedirectionNavType
                // Both arguments are nullable with a null default, matching the nullable fields
                // and defaults of NavArgs.
                nullable = true
                defaultValue = null
            },
            navArgument("defaultEmail") {
                type = DestinationsStringNavType
                nullable = true
                defaultValue = null
            }
        )

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        val (redirector, defaultEmail) = navArgs
        AuthenticationScreen(
            navigator = destinationsNavigator,
            redirector = redirector,
            defaultEmail = defaultEmail
        )
    }

    override fun argsFrom(bundle: Bundle?): NavArgs {
        return NavArgs(
            redirector = authenticationRedirectionNavType.safeGet(bundle, "redirector"),
            defaultEmail = DestinationsStringNavType.safeGet(bundle, "defaultEmail")
        )
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs {
        return NavArgs(
            redirector = authenticationRedirectionNavType.get(savedStateHandle, "redirector"),
            defaultEmail = DestinationsStringNavType.get(savedStateHandle, "defaultEmail")
        )
    }

    data class NavArgs(
        val redirector: AuthenticationRedirection? = null,
        val defaultEmail: String? = null
    )
}
