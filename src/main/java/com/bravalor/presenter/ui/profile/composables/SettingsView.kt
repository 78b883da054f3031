package com.bravalor.presenter.ui.profile.composables

/**
 * The Settings tabs, in the order SettingsPageSelector lists them.
 */
enum class SettingsView {
    PROFILE_INFO,
    ACCOUNT_SETTINGS,
    NOTIFICATIONS,
    PAYMENT_OPTIONS,
    MY_SUBSCRIPTIONS,
    MY_PREFERENCES,
    PURCHASE_HISTORY
}
