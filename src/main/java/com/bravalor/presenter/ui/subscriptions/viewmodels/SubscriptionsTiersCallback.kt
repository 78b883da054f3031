package com.bravalor.presenter.ui.subscriptions.viewmodels

/**
 * Stateless singleton, so the same no-op instance is shared everywhere.
 */
private object SubscriptionsTiersCallback : Function0<Unit> {
    override fun invoke() {
        // No action on completion.
    }
}
