/*
 * Buys a new paywall product, possibly as a replacement for the user's current subscription, and
 * writes the result into shared state. It is called with the current profile subscription or null.
 * It maps the old and new product IDs through SubscriptionData, asks SubscriptionPurchaseImpl for
 * update parameters based on legacy status and placement, and then calls Adapty.makePurchase. On
 * success it re-fetches the logged user, stamps AppUIState with the update time and marks the view
 * model state as subscribed. On error it marks the state as unsubscribed.
 */
package com.bravalor.presenter.ui.subscriptions.viewmodels

import android.app.Activity
import com.adapty.Adapty
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.adapty.utils.AdaptyResult
import com.bravalor.presenter.ui.subscriptions.SubscriptionPurchaseImpl
import com.bravalor.presenter.ui.subscriptions.SubscriptionPurchaseParams
import com.bravalor.presenter.ui.subscriptions.model.SubscriptionData
import com.bravalor.presenter.utils.loggerError
import com.bravalor.presenter.utils.loggerInfo
import com.bravalor.utilities.AppUIState
import androidx.lifecycle.viewModelScope
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

private const val TAG = "SubscriptionsViewModel"

private class ProductPurchaseUpdateHandler(
    private val newProduct: AdaptyPaywallProduct,
    private val viewModel: SubscriptionsViewModel,
    private val activity: Activity
) : Function1<AdaptyProfile.Subscription?, Unit> {

    override fun invoke(subscription: AdaptyProfile.Subscription?) {
        // A null current subscription passes a null product ID here.
        val oldSub = SubscriptionData.getAllSubscriptions(subscription?.vendorProductId)
        val newSub = SubscriptionData.getAllSubscriptions(newProduct.vendorProductId)
        val currentPlacement = viewModel.getCurrentSubscriptionPlacement()
        val isLegacy = viewModel.currentUserSubscriptionIsLegacy()
        // When there is no current placement, the legacy placement is used. If the returned
        // parameters are null, makePurchase gets null update parameters and no replacement mode is
        // set.
        val updateSubscriptionParams = SubscriptionPurchaseImpl().getUpdateSubscriptionParams(
            SubscriptionPurchaseParams(
                isLegacy,
                currentPlacement ?: PLACEMENT.PLACEMENT_LEGACY,
                newSub,
                oldSub
            )
        )
        val replacementMode =
            updateSubscriptionParams?.adaptySubscriptionUpdateParameters?.replacementMode

        loggerInfo(TAG, "Subscription replacementMode $replacementMode")
        loggerInfo(TAG, "Subscription newSubscription ${newProduct.vendorProductId}")
        loggerInfo(TAG, "Subscription oldSubscription ${subscription?.vendorProductId}")
        Adapty.makePurchase(
            activity,
            newProduct,
            updateSubscriptionParams?.adaptySubscriptionUpdateParameters
        ) { result ->
            if (result is AdaptyResult.Success) {
                val purchaseResult = result.value

                // The user is fetched with refreshSubscriptionInfo set to false, and the callback
                // gets the fetched user, which may be null.
                viewModel.fetchLoggedUser(refreshSubscriptionInfo = false) {
                    loggerInfo(TAG, "buyProduct success: $purchaseResult")

                    // The just-purchased notice fires only when the fetched user has a
                    // subscription holder.
                    it?.subscriptionHolder?.let {
                        viewModel.notifySubscriptionJustPurchased()
                    }

                    // Writing subscriptionUpdatedAt into the app state lets observers of that
                    // field react to the change.
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        viewModel.appState.updateAppState(
                            AppUIState(
                                subscriptionUpdatedAt = LocalDateTime.now()
                            )
                        )

                        viewModel._state.update {
                            viewModel._state.value.copy(
                                purchaseSuccess = true,
                                isSubscriptionActive = SubscriptionStatus.SUBSCRIBED
                            )
                        }
                    }
                }
            } else if (result is AdaptyResult.Error) {
                loggerError(TAG, "buyProduct error: ${result.error}")

                // Any purchase error sets purchaseSuccess to false and shows the user as
                // unsubscribed, whatever their earlier status was.
                viewModel._state.update {
                    viewModel._state.value.copy(
                        purchaseSuccess = false,
                        isSubscriptionActive = SubscriptionStatus.UNSUBSCRIBED
                    )
                }
            }
        }
    }
}
