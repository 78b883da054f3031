/*
 * Enumerates purchase kinds: new, downgrade, time or price upgrade, same tier.
 */
package com.bravalor.presenter.ui.subscriptions.viewmodels

enum class PurchaseType {
    NEW,
    DOWNGRADE,
    UPGRADE_TIME,
    UPGRADE_PRICE,
    SAME_TIER
}
