/*
 * Suspending wrapper that runs the view model's Adapty profile update use case.
 */
package com.bravalor.presenter.ui.subscriptions.viewmodels

internal class PaywallProfileUpdater(
    private val viewModel: SubscriptionsViewModel
) {
    suspend operator fun invoke() {
        viewModel.updateAdaptyProfileUseCase.invoke()
    }
}
