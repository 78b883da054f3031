/*
 * Same as OpenSubscriptionsAction: each invoke starts SubscriptionNavActivity from the stored
 * context with an explicit intent that adds no extras or flags.
 */
package com.bravalor.presenter.ui.home.search

import android.content.Context
import android.content.Intent
import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavActivity

class OpenSubscriptionsAltAction(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(context, SubscriptionNavActivity::class.java)
        context.startActivity(intent)
    }
}
