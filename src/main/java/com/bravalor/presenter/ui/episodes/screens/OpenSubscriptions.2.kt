package com.bravalor.presenter.ui.episodes.screens

import android.content.Context
import android.content.Intent

import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavActivity

private class OpenSubscriptions(
    private val context: Context
): () -> Unit {
    /**
     * Each call starts SubscriptionNavActivity with no extras or flags.
     */
    override fun invoke() {
        val intent = Intent(context, SubscriptionNavActivity::class.java)
        context.startActivity(intent)
    }
}
