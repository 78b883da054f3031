/*
 * Opens SubscriptionNavActivity from the held context as a no-argument callback, sending a new
 * explicit Intent on each invocation.
 */
package com.bravalor.presenter.ui.home.views

import android.content.Context
import android.content.Intent

import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavActivity

internal class OpenSubscriptionsAction(
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        context.startActivity(
            Intent(
                context,
                SubscriptionNavActivity::class.java
            )
        )
    }
}
