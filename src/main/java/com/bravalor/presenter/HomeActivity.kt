/*
 * Hosts the app's Compose UI and ties platform hooks to the activity lifecycle. A media browser
 * client is created once in onStart and released in onDestroy, and a Wi-Fi receiver is registered
 * in onResume and unregistered in onPause. Both the launching intent and later intents go to the
 * injected deep link handler. onCreate builds a Google sign-in client and renders
 * HomeActivityContent inside the theme with view model state, the token-expiry flag and remembered
 * UI state.
 */
package com.bravalor.presenter

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.google.android.gms.auth.api.identity.Identity
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.base.TokensExpirationsHandler
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.service.audio.MediaBrowserClient
import com.bravalor.presenter.service.deeplink.DeepLink
import com.bravalor.presenter.ui.authentication.components.GoogleAuthClient
import com.bravalor.presenter.ui.authentication.login.viewmodel.HomeActivityViewModel
import com.bravalor.presenter.ui.home.viewmodels.video.EpisodeSessionUrlInterceptor
import com.bravalor.presenter.ui.theme.BravaLorTheme
import com.bravalor.presenter.utils.network.WifiStatusReceiver
import com.bravalor.utilities.AppState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class HomeActivity : com.bravalor.presenter.Hilt_HomeActivity() {

    var navigator: DestinationsNavigator? = null

    @Inject
    lateinit var audioServiceHandler: AudioServiceHandler

    @Inject
    lateinit var appState: AppState
    /**
     * Null until the first onStart, where the null check keeps later starts from building a second
     * client.
     */
    private var browserClient: MediaBrowserClient? = null
    /**
     * A single instance, so the object that onResume registers is the same one onPause
     * unregisters.
     */
    private val wifiStateReceiver = WifiStatusReceiver()
    override fun onStart() {
        super.onStart()
        if (browserClient == null) {
            browserClient = MediaBrowserClient(this)
            browserClient?.initializeBrowser()
        }
    }

    override fun onResume() {
        super.onResume()
        // Listens for Wi-Fi state broadcasts only while the activity is resumed.
        registerReceiver(
            wifiStateReceiver,
            IntentFilter("android.net.wifi.WIFI_STATE_CHANGED")
        )
    }


    override fun onDestroy() {
        super.onDestroy()
        // The ?. call does nothing if onStart never created a client.
        browserClient?.releaseBrowser()
    }

    @Inject
    lateinit var episodeSessionUrlInterceptor: EpisodeSessionUrlInterceptor

    @Inject
    lateinit var deepLink: DeepLink

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Intents delivered to the running activity reach the same handler as the launching
        // intent.
        deepLink.handleIntent(intent, this)
    }

    internal var navController: NavHostController? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Handles the intent that started the activity before any UI is set.
        deepLink.handleIntent(intent, this)

        // Built outside setContent, so recomposition reuses this one client.
        val googleAuthClient = GoogleAuthClient(
            Identity.getSignInClient(this@HomeActivity),
        )
        setContent {
            // The view model is scoped to this activity and passed on as a Lazy, so consumers
            // resolve the same instance on first use.
            val viewModel = viewModels<HomeActivityViewModel>()
            val uiState = viewModel.value.homeState.collectAsStateWithLifecycle()

            val launcher = LocalActivityResultRegistryOwner.current
            // Remembered so the Google launch flag and the subscription holder's email survive
            // recomposition.
            val launchGoogle = remember { mutableStateOf(false) }
            val currentSubscriptionHolderEmail = remember { mutableStateOf("") }
            val context = LocalContext.current
            // Reads false until the shared token-expiry flow emits, and collection pauses while
            // the lifecycle is below started.
            val tokensExpired = TokensExpirationsHandler.tokensAreExpired
                .collectAsStateWithLifecycle(initialValue = false).value

            BravaLorTheme {
                HomeActivityContent(
                    uiState = uiState,
                    tokensAreExpired = tokensExpired,
                    googleClient = googleAuthClient,
                    homeActivityViewModel = viewModel,
                    currentSubscriptionHolderEmail = currentSubscriptionHolderEmail,
                    activity = this,
                    owner = launcher!!,
                    launchGoogle = launchGoogle,
                    context = context
                ).Content()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(wifiStateReceiver)
    }

}
