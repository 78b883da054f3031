/*
 * Opens SubscriptionNavActivity from the stored context on every invoke, using an explicit intent
 * that carries no extras or flags.
 */
package com.bravalor.presenter.ui.home.search

import android.content.Context
import android.content.Intent
import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavActivity

class OpenSubscriptionsAction(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(context, SubscriptionNavActivity::class.java)
        context.startActivity(intent)
    }
}
