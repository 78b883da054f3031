/*
 * Enumerates subscription statuses; SubscriptionState defaults to UNKNOWN.
 */
package com.bravalor.presenter.ui.subscriptions.viewmodels

enum class SubscriptionStatus {
    FREE_TRIAL,
    RENEW,
    SUBSCRIBED,
    UNSUBSCRIBED,
    UNKNOWN,
}
