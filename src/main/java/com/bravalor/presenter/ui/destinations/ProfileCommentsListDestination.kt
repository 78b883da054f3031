/*
 * Defines the navigation destination for a user's profile comment list, keyed by two string path
 * segments. invoke fills those segments in route order and arguments declares both as plain
 * non-null strings. Each argsFrom overload reads them back, throwing a RuntimeException that names
 * the key when one is absent. Content passes the decoded pair and a ShowProfileViewModel from the
 * dependency container to ProfileCommentsList.
 */
package com.bravalor.presenter.ui.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.bravalor.presenter.ui.profile.screens.views.publicprofile.ProfileCommentsList
import com.bravalor.presenter.ui.profile.viewmodels.ShowProfileViewModel

/**
 * Both arguments are mandatory path arguments.
 */
object ProfileCommentsListDestination : TypedDestination<ProfileCommentsListDestination.NavArgs> {
    override val baseRoute: String = "profile_comments_list"

    /**
     * A route lacking either segment does not match, since these path placeholders have no
     * default.
     */
    override val route: String = "$baseRoute/{userName}/{userProfileUrl}"

    override fun invoke(navArgs: NavArgs): Direction = with(navArgs) {
        // Fields are passed positionally; both are String, so swapping them would still compile
        // but exchange the two values.
        invoke(userName, userProfileUrl)
    }

    /**
     * serializeValue receives the argument name along with the value; userName fills the first
     * segment and userProfileUrl the second, as in route.
     */
    operator fun invoke(
        userName: String,
        userProfileUrl: String
    ): Direction {
        return Direction(
            baseRoute +
                "/${DestinationsStringNavType.serializeValue("userName", userName)}" +
                "/${DestinationsStringNavType.serializeValue("userProfileUrl", userProfileUrl)}"
        )
    }

    /**
     * No defaultValue or nullable flag, so both are required non-null strings.
     */
    override val arguments: List<NamedNavArgument>
        get() {
            return listOf(
                navArgument(name = "userName") {
                    type = DestinationsStringNavType
                },
                navArgument(name = "userProfileUrl") {
                    type = DestinationsStringNavType
                })
        }

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        val dependencyContainer = buildDependencies()
        val args = navArgs
        ProfileCommentsList(
            navigator = destinationsNavigator,
            userName = args.userName,
            userProfileUrl = args.userProfileUrl,
            showProfileViewModel = dependencyContainer.require<ShowProfileViewModel>()
        )
    }

    /**
     * Checks userName first, so a bundle holding only userProfileUrl fails with the userName
     * message.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs {
        return NavArgs(
            userName = DestinationsStringNavType.safeGet(bundle, "userName")
                ?: throw RuntimeException("'userName' argument is mandatory, but was not present!"),
            userProfileUrl = DestinationsStringNavType.safeGet(bundle, "userProfileUrl")
                ?: throw RuntimeException("'userProfileUrl' argument is mandatory, but was not present!")
        )
    }

    /**
     * Same keys and failure messages as the Bundle version.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs {
        return NavArgs(
            userName = DestinationsStringNavType.get(savedStateHandle, "userName")
                ?: throw RuntimeException("'userName' argument is mandatory, but was not present!"),
            userProfileUrl = DestinationsStringNavType.get(savedStateHandle, "userProfileUrl")
                ?: throw RuntimeException("'userProfileUrl' argument is mandatory, but was not present!")
        )
    }

    data class NavArgs(
        val userName: String,
        val userProfileUrl: String
    )
}
