/*
 * An activity that hosts the subscription navigation graph inside the app theme and closes itself
 * when tokens are reported expired. onCreate starts a token-expiry watcher tied to the activity
 * lifecycle, then sets the Compose content. In that content, a view model is registered as a
 * navigation dependency.
 */
package com.bravalor.presenter.ui.subscriptions.screens

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.navigation.dependency
import com.bravalor.data.base.TokensExpirationsHandler
import com.bravalor.presenter.ui.NavGraphs
import com.bravalor.presenter.ui.subscriptions.viewmodels.SubscriptionsViewModel
import com.bravalor.presenter.ui.theme.BravaLorTheme

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.launch

@AndroidEntryPoint
class SubscriptionNavActivity : Hilt_SubscriptionNavActivity() {

    private var firebaseAnalytics: FirebaseAnalytics? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            // The collection starts each time the activity reaches RESUMED and is cancelled when
            // it leaves that state, so expiry is acted on only while the activity is resumed.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                TokensExpirationsHandler.tokensAreExpired.collect {
                    // A false value keeps the activity open, and any true value finishes it.
                    if (it) finish()
                }
            }
        }

        firebaseAnalytics = Firebase.analytics // Obtain the FirebaseAnalytics instance.
        // Hosts the subscription graph, which opens on the selection screen. Its screens share one
        // view model, owned by this activity.
        setContent {
            BravaLorTheme {
                DestinationsNavHost(
                    navGraph = NavGraphs.subscription,
                    dependenciesContainerBuilder = {
                        dependency(hiltViewModel<SubscriptionsViewModel>(this@SubscriptionNavActivity))
                    }
                )
            }
        }
    }

}
