/*
 * Contract for turning incoming intents into deep-link state, plus a shared companion field that
 * DeepLinkImp clears before each episode emission.
 */
package com.bravalor.presenter.service.deeplink

import android.content.Context
import android.content.Intent
import kotlinx.coroutines.flow.StateFlow

interface DeepLink {
    fun handleIntent(intent: Intent?, context: Context)
    fun redirect(content: DeepLinkContent? = null)
    fun state(): StateFlow<DeepLinkState>
    companion object {
        var lastContentIdProcessed: String? = null
    }
}
