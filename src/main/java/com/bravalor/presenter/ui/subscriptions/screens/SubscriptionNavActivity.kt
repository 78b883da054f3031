package com.bravalor.presenter.ui.subscriptions.screens

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.bravalor.data.base.TokensExpirationsHandler

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.launch

@AndroidEntryPoint
class SubscriptionNavActivity : ComponentActivity() {

    private var firebaseAnalytics: FirebaseAnalytics? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            // Collects only while resumed, and finishes the activity as soon as tokens are
            // reported expired.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                TokensExpirationsHandler.tokensAreExpired.collect {
                    if (it) finish()
                }
            }
        }

        firebaseAnalytics = Firebase.analytics // Obtain the FirebaseAnalytics instance.
        // Content is empty, so this activity draws no UI of its own.
        setContent {}
    }

}
