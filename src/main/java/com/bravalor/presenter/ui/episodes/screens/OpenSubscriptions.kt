/*
 * Callback that opens the subscription screen by starting SubscriptionNavActivity with an explicit
 * intent built from the captured context.
 */
package com.bravalor.presenter.ui.episodes.screens

import android.content.Context
import android.content.Intent
import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavActivity

internal class OpenSubscriptions(private val context: Context) : Function0<Unit> {
    override fun invoke() {
        val subscriptionIntent = Intent(context, SubscriptionNavActivity::class.java)
        context.startActivity(subscriptionIntent)
    }

}
