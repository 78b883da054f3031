/*
 * Builds the home activity's Compose content: an animated navigation host over the root graph,
 * with a multiple-accounts dialog driven by the UI state. Each invocation creates the animation
 * engine, stores the remembered nav controller on the activity so code reading
 * activity.navController can navigate, hosts the graph, then renders the dialog. The dialog's
 * profile and visibility come from uiState, and each of its buttons is wired to an action object
 * built from the same lazy view model.
 */
package com.bravalor.presenter

import android.content.Context
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.animations.defaults.NestedNavGraphDefaultAnimations
import com.ramcosta.composedestinations.animations.defaults.RootNavGraphDefaultAnimations
import com.ramcosta.composedestinations.animations.rememberAnimatedNavHostEngine
import com.ramcosta.composedestinations.navigation.dependency
import com.bravalor.presenter.ui.NavGraphs
import com.bravalor.presenter.ui.authentication.login.viewmodel.HomeActivityUiState
import com.bravalor.presenter.ui.authentication.login.viewmodel.HomeActivityViewModel
import com.bravalor.presenter.ui.widget.account.MultipleAccountsDialog

/**
 * The view model is kept as Lazy and handed on to the dialog actions as Lazy, not resolved here.
 */
class HomeActivityMainContent(
    private val activity: HomeActivity,
    private val uiState: State<HomeActivityUiState>,
    private val homeActivityViewModel: Lazy<HomeActivityViewModel>,
    private val context: Context,
) {
    @OptIn(ExperimentalMaterialNavigationApi::class, ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke() {
        // Every graph slides horizontally and fades over 300 ms.
        val engine = rememberAnimatedNavHostEngine(
            Alignment.TopCenter,
            RootNavGraphDefaultAnimations(
                enterTransition = {
                    slideInHorizontally(
                        animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
                        initialOffsetX = { it },
                    ) + fadeIn(animationSpec = tween(durationMillis = 300))
                },
                exitTransition = {
                    slideOutHorizontally(
                        animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
                        targetOffsetX = { -it },
                    ) + fadeOut(animationSpec = tween(durationMillis = 300))
                },
            ),
            mapOf(
                NavGraphs.root to NestedNavGraphDefaultAnimations(
                    enterTransition = {
                        slideInHorizontally(
                            animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
                            initialOffsetX = { it },
                        ) + fadeIn(animationSpec = tween(durationMillis = 300))
                    },
                    exitTransition = {
                        slideOutHorizontally(
                            animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
                            targetOffsetX = { -it },
                        ) + fadeOut(animationSpec = tween(durationMillis = 300))
                    },
                ),
                NavGraphs.stickyPlayer to NestedNavGraphDefaultAnimations(
                    enterTransition = {
                        slideInHorizontally(
                            animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
                            initialOffsetX = { it },
                        ) + fadeIn(animationSpec = tween(durationMillis = 300))
                    },
                    exitTransition = {
                        slideOutHorizontally(
                            animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
                            targetOffsetX = { -it },
                        ) + fadeOut(animationSpec = tween(durationMillis = 300))
                    },
                ),
            ),
        )
        // This assignment runs on every recomposition, but rememberNavController returns the same
        // controller each time, so the activity keeps one instance. The property is nullable, so
        // the let below skips the host if it is null.
        activity.navController = engine.rememberNavController()
        // The activity is registered as a dependency so destinations in the graph can receive it,
        // along with the view models and services HomeActivityDependenciesLambda provides.
        activity.navController?.let { controller ->
            DestinationsNavHost(
                navGraph = NavGraphs.root,
                engine = engine,
                navController = controller,
                dependenciesContainerBuilder = {
                    dependency(activity)
                    HomeActivityDependenciesLambda(activity)(this)
                },
            )
        }
        // Shown only while showingMultipleAccountsWarningAlert is true. Each callback is a
        // separate action object sharing the lazy view model, and the subscription action also
        // receives the context.
        MultipleAccountsDialog(
            profile = uiState.value.userProfile,
            showDialog = uiState.value.showingMultipleAccountsWarningAlert,
            onClose = HideAccountDialog(homeActivityViewModel),
            onLoginNowClick = LogoutEmailAction(homeActivityViewModel),
            onBuySubscription = OpenSubscriptionsAction(context, homeActivityViewModel),
            onGoogleLoginClick = LogoutGoogleAction(homeActivityViewModel),
            onFacebookLoginClick = LogoutFacebookAction(homeActivityViewModel),
        )
    }
}
