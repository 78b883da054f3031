/*
 * Defines the navigation destination for a subscription's detail screen. The route carries
 * subscription and isMonthly as path segments, then userSubscriptionModel, savedYearly and finish
 * as query values. invoke serializes each value through its nav type, and arguments declares their
 * types, nullability and the finish default. argsFrom decodes a Bundle or SavedStateHandle into
 * NavArgs, throwing for the two path values when they are absent. Content passes every field and a
 * SubscriptionsViewModel from the dependency container to SubscriptionDetailScreen. The finish
 * default of true is repeated in invoke, arguments, both argsFrom methods and NavArgs, so changing
 * it means updating each.
 */
package com.bravalor.presenter.ui.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsBooleanNavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.bravalor.data.datasource.subscriptions.models.SubscriptionModel
import com.bravalor.data.datasource.subscriptions.models.UserSubscriptionModel
import com.bravalor.presenter.ui.navtype.subscriptionModelNavType
import com.bravalor.presenter.ui.navtype.userSubscriptionModelNavType
import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionDetailScreen
import com.bravalor.presenter.ui.subscriptions.viewmodels.SubscriptionsViewModel

/**
 * subscription and isMonthly are mandatory path arguments; the others are optional query
 * arguments, finish defaulting to true.
 */
object SubscriptionDetailScreenDestination : TypedDestination<SubscriptionDetailScreenDestination.NavArgs> {
    override val baseRoute: String = "subscription_detail_screen"

    /**
     * Path placeholders come first and query placeholders follow the question mark; invoke must
     * emit strings of this shape.
     */
    override val route: String =
        "$baseRoute/{subscription}/{isMonthly}?userSubscriptionModel={userSubscriptionModel}" +
            "&savedYearly={savedYearly}&finish={finish}"

    override fun invoke(navArgs: NavArgs): Direction = with(navArgs) {
        // Arguments are positional in invoke's parameter order, not route order. isMonthly and
        // finish are both Boolean, so swapping them here would compile and silently exchange the
        // two flags.
        invoke(userSubscriptionModel, subscription, savedYearly, isMonthly, finish)
    }

    /**
     * userSubscriptionModel and savedYearly have no defaults, so callers must pass them even when
     * null; only finish may be omitted. For example, invoke(null, sub, null, isMonthly = true)
     * produces the serialized sub and true as path segments, followed by finish serialized as
     * true.
     */
    operator fun invoke(
        userSubscriptionModel: UserSubscriptionModel?,
        subscription: SubscriptionModel,
        savedYearly: String?,
        isMonthly: Boolean,
        finish: Boolean = true
    ): Direction {
        // Writes subscription and isMonthly into the path before the query, even though invoke
        // lists userSubscriptionModel first.
        return Direction(
            baseRoute +
                "/${subscriptionModelNavType.serializeValue(subscription)}" +
                "/${DestinationsBooleanNavType.serializeValue(isMonthly)}" +
                "?userSubscriptionModel=${userSubscriptionModelNavType.serializeValue(userSubscriptionModel)}" +
                "&savedYearly=${DestinationsStringNavType.serializeValue("savedYearly", savedYearly)}" +
                "&finish=${DestinationsBooleanNavType.serializeValue(finish)}"
        )
    }

    override val arguments: List<NamedNavArgument>
        get() {
            return listOf(
                navArgument(name = "userSubscriptionModel") {
                    type = userSubscriptionModelNavType
                    // Marked nullable, with no explicit default, so a null model is accepted.
                    nullable = true
                },
                navArgument(name = "subscription") {
                    // No default or nullable flag, so subscription must be present.
                    type = subscriptionModelNavType
                },
                navArgument(name = "savedYearly") {
                    type = DestinationsStringNavType
                    nullable = true
                },
                navArgument(name = "isMonthly") {
                    // isMonthly likewise has no default and must be supplied.
                    type = DestinationsBooleanNavType
                },
                navArgument(name = "finish") {
                    type = DestinationsBooleanNavType
                    defaultValue = true
                })
        }

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        val dependencyContainer = buildDependencies()
        val args = navArgs
        SubscriptionDetailScreen(
            navigator = destinationsNavigator,
            userSubscriptionModel = args.userSubscriptionModel,
            subscription = args.subscription,
            savedYearly = args.savedYearly,
            isMonthly = args.isMonthly,
            finish = args.finish,
            viewModel = dependencyContainer.require<SubscriptionsViewModel>()
        )
    }

    /**
     * The nullable query values come back as null when absent and finish falls back to true. A
     * missing subscription or isMonthly throws a RuntimeException that names the key.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs {
        return NavArgs(
            userSubscriptionModel = userSubscriptionModelNavType.safeGet(bundle, "userSubscriptionModel"),
            subscription = subscriptionModelNavType.safeGet(bundle, "subscription")
                ?: throw RuntimeException("'subscription' argument is mandatory, but was not present!"),
            savedYearly = DestinationsStringNavType.safeGet(bundle, "savedYearly"),
            isMonthly = DestinationsBooleanNavType.safeGet(bundle, "isMonthly")
                ?: throw RuntimeException("'isMonthly' argument is mandatory, but was not present!"),
            finish = DestinationsBooleanNavType.safeGet(bundle, "finish") ?: true
        )
    }

    /**
     * Same keys, fallbacks and failures as the Bundle overload.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs {
        return NavArgs(
            userSubscriptionModel = userSubscriptionModelNavType.get(savedStateHandle, "userSubscriptionModel"),
            subscription = subscriptionModelNavType.get(savedStateHandle, "subscription")
                ?: throw RuntimeException("'subscription' argument is mandatory, but was not present!"),
            savedYearly = DestinationsStringNavType.get(savedStateHandle, "savedYearly"),
            isMonthly = DestinationsBooleanNavType.get(savedStateHandle, "isMonthly")
                ?: throw RuntimeException("'isMonthly' argument is mandatory, but was not present!"),
            finish = DestinationsBooleanNavType.get(savedStateHandle, "finish") ?: true
        )
    }

    /**
     * Only finish has a default; the nullable fields still need explicit values.
     */
    data class NavArgs(
        val userSubscriptionModel: UserSubscriptionModel?,
        val subscription: SubscriptionModel,
        val savedYearly: String?,
        val isMonthly: Boolean,
        val finish: Boolean = true
    )
}
