/*
 * Starts SubscriptionNavActivity from the captured context with an explicit intent that carries no
 * extras. Video cards use it for their join-now action.
 */
package com.bravalor.presenter.ui.profile.screens

import android.content.Context
import android.content.Intent

import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavActivity

internal class OpenSubscriptionsAction(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(context, SubscriptionNavActivity::class.java)
        context.startActivity(intent)
    }
}
