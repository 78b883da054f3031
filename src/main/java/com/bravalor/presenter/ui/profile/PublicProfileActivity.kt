/*
 * Shows a user's public profile in its own activity, started through the companion's open helper,
 * which stores the profile URL as an intent extra. onCreate reads that URL, asks an
 * activity-scoped ShowProfileViewModel to load the user, and hosts the publicProfile navigation
 * graph inside the app theme. While the activity is resumed, it watches the shared token-expiry
 * flow and finishes itself when that flow emits true. The URL, the profile view model and the
 * injected app-wide objects go to the graph's destinations through its dependency container, so
 * every screen shares the same profile view model instance.
 */
package com.bravalor.presenter.ui.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.animations.rememberAnimatedNavHostEngine
import com.ramcosta.composedestinations.navigation.dependency
import com.ramcosta.composedestinations.utils.findDestination
import com.bravalor.data.base.TokensExpirationsHandler
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.service.deeplink.DeepLink
import com.bravalor.presenter.ui.NavGraphs
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.profile.viewmodels.ShowProfileViewModel
import com.bravalor.presenter.ui.theme.BravaLorTheme
import com.bravalor.presenter.ui.theme.background
import com.bravalor.utilities.AppState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class PublicProfileActivity : Hilt_PublicProfileActivity() {

    companion object {
        private const val PROFILE_URL_KEY = "profile.url"

        /**
         * Starts the activity from the given context and passes the URL through unchanged under
         * the key that onCreate reads back.
         */
        fun open(context: Context, userProfileUrl: String) {
            val intent = Intent(context, PublicProfileActivity::class.java)
            intent.putExtra(PROFILE_URL_KEY, userProfileUrl)
            context.startActivity(intent)
        }
    }

    @Inject
    lateinit var appState: AppState

    @Inject
    lateinit var audioServiceHandler: AudioServiceHandler

    @Inject
    lateinit var deepLink: DeepLink

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    @OptIn(ExperimentalMaterialNavigationApi::class, ExperimentalAnimationApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        // The URL is read before super.onCreate. When the intent or the extra is absent, the
        // fallback is still passed to getPublicUser and to the destinations.
        val profileUrl = intent?.extras?.getString(PROFILE_URL_KEY) ?: ""
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // Collection is cancelled whenever the activity drops below RESUMED and restarts on
            // each resume, so finish() is only reached from a resumed activity.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                TokensExpirationsHandler.tokensAreExpired.collect { collected ->
                    if (collected) finish()
                }
            }
        }

        firebaseAnalytics = Firebase.analytics

        setContent {
            val engine = rememberAnimatedNavHostEngine()
            val navController = engine.rememberNavController()
            val profileViewModel: ShowProfileViewModel = hiltViewModel()

            // The Unit key makes this run once per composition, not on recomposition. After a
            // configuration change it runs again against the surviving view model, so the user is
            // requested again.
            LaunchedEffect(Unit) {
                profileViewModel.getPublicUser(profileUrl)
            }

            BravaLorTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = background
                ) {
                    DestinationsNavHost(
                        navGraph = NavGraphs.publicProfile,
                        engine = engine,
                        navController = navController,
                        dependenciesContainerBuilder = {
                            val route = requireNotNull(navBackStackEntry.destination.route)
                            // Destinations of this graph share an AudioViewModel scoped to the graph's entry
                            if (NavGraphs.publicProfile.findDestination(route) != null) {
                                // Keyed on the entry, so the graph entry is looked up again only
                                // when the destination's entry changes. getBackStackEntry throws
                                // if the graph route is not on the back stack.
                                val parentEntry = remember(navBackStackEntry) {
                                    navController.getBackStackEntry(NavGraphs.publicProfile.route)
                                }
                                // Scoping to the graph entry rather than to the destination keeps
                                // one AudioViewModel alive while the graph stays on the back
                                // stack.
                                val audioViewModel: AudioViewModel = hiltViewModel(parentEntry)
                                dependency(audioViewModel)
                            }
                            dependency(profileUrl) // URL of the user passed in
                            dependency(audioServiceHandler)
                            dependency(appState)
                            dependency(deepLink)
                            dependency(profileViewModel)
                         }
                    )
                }
            }
        }
    }
}
