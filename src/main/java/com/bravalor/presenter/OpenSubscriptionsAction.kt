/*
 * A no-argument action that first hides the multiple-account dialog on the lazily resolved view
 * model, then starts SubscriptionNavActivity from the context it was given.
 */
package com.bravalor.presenter

import android.content.Context
import android.content.Intent
import com.bravalor.presenter.ui.authentication.login.viewmodel.HomeActivityViewModel
import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavActivity

class OpenSubscriptionsAction(
    private val context: Context,
    private val homeActivityViewModel: Lazy<HomeActivityViewModel>
) : () -> Unit {
    override fun invoke() {
        homeActivityViewModel.value.hideMultipleAccountDialog()

        val intent = Intent(context, SubscriptionNavActivity::class.java)
        context.startActivity(intent)
    }
}
