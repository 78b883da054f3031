/*
 * Sorts a switch from an old subscription to a new one into a purchase type, then maps that type
 * to an Adapty replacement mode. getUpdateSubscriptionParams calls replacementMode, which calls
 * getPurchaseType, which passes the work to calculatePurchaseType. That method checks in turn for
 * a missing subscription, a tier change, an upgrade versus a downgrade, and then price. The class
 * holds no state, so its methods can be called in any order.
 */
package com.bravalor.presenter.ui.subscriptions

import com.adapty.models.AdaptySubscriptionUpdateParameters
import com.bravalor.presenter.ui.subscriptions.model.PurchaseSubscription
import com.bravalor.presenter.ui.subscriptions.viewmodels.PLACEMENT
import com.bravalor.presenter.ui.subscriptions.viewmodels.PurchaseType

class SubscriptionPurchaseImpl : SubscriptionPurchase {

    override fun getUpdateSubscriptionParams(params : SubscriptionPurchaseParams): SubscriptionPurchaseResult? {

        // Update parameters are built only for a legacy placement; any other placement gives null.
        if (params.currentSubscriptionPlacement != PLACEMENT.PLACEMENT_LEGACY) return null
        // The placement is legacy here, so getPurchaseType gives NEW, and this returns null,
        // unless isLegacy is true. With isLegacy true, replaceLegacy is true, so any upgrade here
        // becomes UPGRADE_TIME.
        val replacementModeValue = replacementMode(params) ?: return null
        val newSubscription = params.newSubscription ?: return null

        return SubscriptionPurchaseResult(
            subscription = newSubscription,
            adaptySubscriptionUpdateParameters = AdaptySubscriptionUpdateParameters(
                params.oldSubscription?.id ?: "", replacementMode = replacementModeValue,
            )
        )
    }

    override fun getPurchaseType(params: SubscriptionPurchaseParams): PurchaseType {
        // Non-legacy placements, and legacy placements with isLegacy true, get the full check; a
        // legacy placement with isLegacy false is NEW. replaceLegacy is true only for a legacy
        // placement.
        return if (params.currentSubscriptionPlacement != PLACEMENT.PLACEMENT_LEGACY || params.isLegacy) {
            calculatePurchaseType(
                params.currentSubscriptionPlacement == PLACEMENT.PLACEMENT_LEGACY,
                params.oldSubscription,
                params.newSubscription
            )
        } else {
            PurchaseType.NEW
        }
    }

    override fun calculatePurchaseType(
        replaceLegacy: Boolean,
        oldSubscription: PurchaseSubscription?,
        newSubscription: PurchaseSubscription?,
    ): PurchaseType {
        // The branches are checked in order. A missing subscription returns NEW first, so the !!
        // assertions below never see null.
        return when {
            isNewPurchase(
                oldSubscription,
                newSubscription
            ) -> PurchaseType.NEW // User doesn't have a subscription or it's not selected
            isTierChange(
                oldSubscription!!,
                newSubscription!!
            ) -> calculateTierChangePurchaseType(
                replaceLegacy,
                oldSubscription,
                newSubscription
            )

            else -> PurchaseType.DOWNGRADE // Within the same tier
        }
    }

    private fun isTierChange(
        oldSubscription: PurchaseSubscription,
        newSubscription: PurchaseSubscription,
    ): Boolean {
        // Tiers are compared by value. In isUpgrade, a higher tier value counts as the upgrade
        // direction.
        return oldSubscription.tier != newSubscription.tier
    }

    private fun calculateTierChangePurchaseType(
        replaceLegacy: Boolean,
        oldSubscription: PurchaseSubscription,
        newSubscription: PurchaseSubscription,
    ): PurchaseType {
        return if (isUpgrade(oldSubscription, newSubscription)) {
            // Upgrades
            calculateUpgradeType(
                replaceLegacy,
                oldSubscription,
                newSubscription
            )
        } else {
            // Downgrades
            PurchaseType.DOWNGRADE
        }
    }

    override fun replacementMode(params: SubscriptionPurchaseParams): AdaptySubscriptionUpdateParameters.ReplacementMode? {
        // Downgrades are deferred. Price upgrades are charged a prorated price. Other upgrades use
        // time proration. Same tier is charged the full price. New purchases get no replacement
        // mode.
        return when (getPurchaseType(params)) {
            PurchaseType.DOWNGRADE -> AdaptySubscriptionUpdateParameters.ReplacementMode.DEFERRED
            PurchaseType.UPGRADE_PRICE -> AdaptySubscriptionUpdateParameters.ReplacementMode.CHARGE_PRORATED_PRICE
            PurchaseType.UPGRADE_TIME -> AdaptySubscriptionUpdateParameters.ReplacementMode.WITH_TIME_PRORATION
            PurchaseType.SAME_TIER -> AdaptySubscriptionUpdateParameters.ReplacementMode.CHARGE_FULL_PRICE
            PurchaseType.NEW -> null
        }
    }

    private fun calculateUpgradeType(
        replaceLegacy: Boolean,
        oldSubscription: PurchaseSubscription,
        newSubscription: PurchaseSubscription,
    ): PurchaseType {
        return if (replaceLegacy) {
            // Replacing a legacy subscription
            PurchaseType.UPGRADE_TIME
        } else {
            // Compare prices to determine upgrade type
            determineUpgradeTypeByPrice(oldSubscription, newSubscription)
        }
    }

    private fun isUpgrade(
        oldSubscription: PurchaseSubscription,
        newSubscription: PurchaseSubscription,
    ): Boolean {
        return newSubscription.tier > oldSubscription.tier
    }

    private fun determineUpgradeTypeByPrice(
        oldSubscription: PurchaseSubscription,
        newSubscription: PurchaseSubscription,
    ): PurchaseType {
        // A missing price counts as 0.0. For example, going from 4.99 to 9.99 gives UPGRADE_PRICE.
        // Equal prices, or a null new price against 4.99, give UPGRADE_TIME.
        return if ((newSubscription.price ?: 0.0) > (oldSubscription.price ?: 0.0)) PurchaseType.UPGRADE_PRICE else PurchaseType.UPGRADE_TIME
    }

    private fun isNewPurchase(
        oldSubscription: PurchaseSubscription?,
        newSubscription: PurchaseSubscription?,
    ) = (oldSubscription == null || newSubscription == null)
}
