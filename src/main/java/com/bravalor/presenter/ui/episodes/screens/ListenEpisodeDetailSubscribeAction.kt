/*
 * Callback that starts the subscription activity from the captured context with an explicit intent
 * carrying no extras.
 */
package com.bravalor.presenter.ui.episodes.screens

import android.content.Context
import android.content.Intent

import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavActivity

internal class ListenEpisodeDetailSubscribeAction(
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        context.startActivity(Intent(context, SubscriptionNavActivity::class.java))
    }
}
