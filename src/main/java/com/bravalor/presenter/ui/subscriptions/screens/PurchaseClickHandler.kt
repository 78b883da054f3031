/*
 * Handles a purchase click as a function object that takes a Boolean: users without a profile are
 * sent to authentication, and everyone else starts a purchase.
 */
package com.bravalor.presenter.ui.subscriptions.screens

import android.app.Activity

import androidx.compose.runtime.State

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.presenter.ui.destinations.AuthenticationScreenDestination
import com.bravalor.presenter.ui.subscriptions.viewmodels.SubscriptionState
import com.bravalor.presenter.ui.subscriptions.viewmodels.SubscriptionsViewModel

internal class PurchaseClickHandler(
    private val state: State<SubscriptionState>,
    private val navigator: DestinationsNavigator?,
    private val activity: Activity?,
    private val viewModel: SubscriptionsViewModel
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        // The profile is read from the State when the click happens, not when the handler is
        // built, so the check sees the latest SubscriptionState.
        if (state.value.userProfile == null) {
            navigator?.navigate(AuthenticationScreenDestination())
        } else {
            // With a null activity nothing happens; enabled is passed to buyProduct unchanged.
            activity?.let {
                viewModel.buyProduct(enabled, it)
            }
        }
    }
}
