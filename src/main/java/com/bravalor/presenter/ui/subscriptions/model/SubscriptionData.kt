/*
 * Keeps fixed catalogs of subscriptions in three lists of PurchaseSubscription and matches a
 * vendor id against them. Both lookups first cut the incoming id at the first ':' and then compare
 * what remains with each entry's id for exact equality. currentUserSubscriptionIsLegacy searches
 * only stgLegacySubscriptions and prodLegacySubscriptions and answers yes or no.
 * getAllSubscriptions also searches newSubscriptions and returns the matching entry itself. The
 * lists are built once, on first access to the object, and no code here changes them, so the two
 * lookups can be called in any order.
 */
package com.bravalor.presenter.ui.subscriptions.model

object SubscriptionData {
    /**
     * The legacy entries use these shared constants instead of literal prices, so changing one
     * constant reprices every entry in both legacy lists that names it.
     */
    private const val baseMonthlyPrice = 05.0
    private const val baseYearlyPrice = 50.0
    private const val bonusMonthlyPrice = 10.0
    private const val bonusYearlyPrice = 100.0
    private const val advancedMonthlyPrice = 15.0
    private const val advancedYearlyPrice = 150.0
    private const val hardcoreMonthlyPrice = 25.0
    private const val hardcoreYearlyPrice = 250.0
    private const val vipYearlyPrice = 500.0

    /**
     * These values are passed as testEnabled, the fifth positional argument of each entry.
     */
    private const val enabled = true
    private const val disabled = false

    /**
     * Entries here are positional: id, tier, price, name and testEnabled, with tiers from 1 to 3.
     * Every id here counts as legacy in currentUserSubscriptionIsLegacy, whatever its testEnabled
     * value, because neither lookup reads that flag.
     */
    val stgLegacySubscriptions = listOf(
        PurchaseSubscription(
            "stg.bravalor.legacy.base.monthly",
            1,
            baseMonthlyPrice,
            "Legacy Base Monthly",
            enabled
        ),
        PurchaseSubscription(
            "stg.bravalor.legacy.base.yearly",
            1,
            baseYearlyPrice,
            "Legacy Base Yearly",
            enabled
        ),
        PurchaseSubscription(
            "stg.bravalor.legacy.bonus.monthly",
            1,
            bonusMonthlyPrice,
            "Legacy Bonus Monthly",
            enabled
        ),
        PurchaseSubscription(
            "stg.bravalor.legacy.bonus.yearly",
            1,
            bonusYearlyPrice,
            "Legacy Bonus Yearly",
            enabled
        ),
        PurchaseSubscription(
            "stg.bravalor.legacy.advanced.monthly",
            1,
            advancedMonthlyPrice,
            "Legacy Advanced Monthly",
            disabled),
        PurchaseSubscription(
            "stg.bravalor.legacy.advanced.yearly",
            1,
            advancedYearlyPrice,
            "Legacy Advanced Yearly",
            disabled),
        PurchaseSubscription(
            "bravalor.legacy.hardcore.monthly",
            2,
            hardcoreMonthlyPrice,
            "Legacy Hardcore Monthly",
            enabled),
        PurchaseSubscription(
            "bravalor.legacy.hardcore.yearly",
            2,
            hardcoreYearlyPrice,
            "Legacy Hardcore Yearly",
            enabled),
        PurchaseSubscription(
            "stg.bravalor.legacy.levelsupporter.vip.monthly",
            3,
            baseYearlyPrice,
            "Legacy Vip Monthly",
            disabled),
        PurchaseSubscription(
            "stg.bravalor.legacy.levelsupporter.vip.yearly",
            3,
            vipYearlyPrice,
            "Legacy Vip Yearly",
            disabled),
    )

    /**
     * This second legacy group is searched by both lookups after the group above, and entries
     * marked disabled are matched like any other.
     */
    val prodLegacySubscriptions = listOf(
        PurchaseSubscription(
            "bravalor.subscription.levelsupporter.base",
            1,
            baseMonthlyPrice, "Base Monthly",
            disabled
        ),
        PurchaseSubscription(
            "bravalor.subscription.levelsupporter.base.plus",
            1,
            baseMonthlyPrice,
            "Base Monthly Plus",
            disabled
        ),
        PurchaseSubscription(
            "bravalor.subscription.levelsupporter.bonus",
            1,
            bonusMonthlyPrice,
            "Bonus Monthly",
            disabled
        ),
        PurchaseSubscription(
            "bravalor.subscription.levelsupporter.bonus.plus",
            1,
            bonusMonthlyPrice,
            "Bonus Monthly Plus",
            disabled
        ),
        PurchaseSubscription(
            "bravalor.subscription.levelsupporter.advanced",
            1,
            advancedMonthlyPrice,
            "Advanced Monthly",
            enabled
        ),
        PurchaseSubscription(
            "bravalor.subscription.levelsupporter.advanced.plus",
            1,
            advancedMonthlyPrice,
            "Advanced Monthly Plus",
            disabled),
        PurchaseSubscription(
            "bravalor.subscription.levelsupporter.base.yearly",
            1,
            baseYearlyPrice,
            "Base Yearly",
            disabled
        ),
        PurchaseSubscription(
            "bravalor.subscription.levelsupporter.base.yearly.plus",
            1,
            baseYearlyPrice,
            "Base Yearly Plus",
            disabled
        ),
        PurchaseSubscription(
            "bravalor.subscription.levelsupporter.bonus.yearly",
            1,
            bonusYearlyPrice,
            "Bonus Yearly",
            disabled
        ),
        PurchaseSubscription(
            "bravalor.subscription.levelsupporter.bonus.yearly.plus",
            1,
            bonusYearlyPrice,
            "Bonus Yearly Plus",
            disabled
        ),
        PurchaseSubscription(
            "bravalor.subscription.levelsupporter.advanced.yearly",
            1,
            advancedYearlyPrice,
            "Advanced Yearly",
            enabled
        ),
        PurchaseSubscription(
            "bravalor.subscription.levelsupporter.advanced.yearly.plus",
            1,
            advancedYearlyPrice,
            "Advanced Yearly Plus",
            disabled
        ),
        PurchaseSubscription(
            "bravalor.subscription.levelsupporter.hardcore",
            2,
            hardcoreMonthlyPrice,
            "Hardcore Monthly",
            enabled
        ),
        PurchaseSubscription(
            "bravalor.subscription.levelsupporter.hardcore.plus",
            2,
            hardcoreMonthlyPrice,
            "Hardcore Monthly Plus",
            enabled
        ),
        PurchaseSubscription(
            "bravalor.subscription.levelsupporter.hardcore.yearly.plus",
            2,
            hardcoreYearlyPrice,
            "Hardcore Yearly Plus",
            disabled
        ),
        PurchaseSubscription(
            "bravalor.subscription.levelsupporter.vip.plus",
            3,
            baseYearlyPrice,
            "Vip Monthly Plus",
            disabled
        ),

        )

    /**
     * Prices here are literals, not the constants above. These ids are found only by
     * getAllSubscriptions, so currentUserSubscriptionIsLegacy returns false for them. The plus1
     * yearly entry passes no flag, so its testEnabled takes the default false.
     */
    val newSubscriptions = listOf(
        PurchaseSubscription(
            "bravalor.plus1.monthly",
            1, 9.99,
            "Bonus Monthly",
            enabled
        ),
        PurchaseSubscription("bravalor.plus1.yearly", 1, 99.99, "Bonus Yearly"),
        PurchaseSubscription(
            "bravalor.plus2.monthly",
            2,
            19.99,
            "Super Supporter Monthly",
            enabled
        ),
        PurchaseSubscription(
            "bravalor.plus2.yearly",
            2,
            199.99,
            "Super Supporter Yearly",
            enabled
        ),
        PurchaseSubscription(
            "bravalor.plus3.monthly",
            3,
            29.99,
            "Vip Supporter Monthly",
            enabled
        ),
        PurchaseSubscription(
            "bravalor.plus3.yearly",
            3,
            299.99,
            "Vip Supporter Yearly",
            enabled
        ),
    )

    /**
     * Returns true only when the cut id equals an id in one of the two legacy lists. For example,
     * "bravalor.legacy.hardcore.yearly:abc" gives true, while "bravalor.plus3.yearly" gives false
     * because that id is only in newSubscriptions. A null vendorId gives false, since no entry id
     * is null.
     */
    fun currentUserSubscriptionIsLegacy(vendorId: String?): Boolean {
        // Only the text before the first ':' is compared. For example,
        // "bravalor.plus2.monthly:xyz" becomes "bravalor.plus2.monthly". A string with
        // no ':' is used whole, and null stays null.
        val vendorKey = vendorId?.split(":")?.first()
        // The + operator builds a new combined list on each call. The order does not matter here,
        // because any only asks whether some entry matches.
        val legacyPList = stgLegacySubscriptions + prodLegacySubscriptions
        return legacyPList.any { it.id == vendorKey }
    }

    /**
     * Returns the first entry whose id equals the cut vendor id, or null when nothing matches or
     * vendorId is null. For example, "bravalor.plus2.monthly:xyz" returns the Super Supporter
     * Monthly entry, with tier 2 and price 19.99.
     */
    fun getAllSubscriptions(vendorId: String?): PurchaseSubscription? {
        // The id is cut the same way as in currentUserSubscriptionIsLegacy.
        val vendorKey = vendorId?.split(":")?.first()
        // The order of concatenation sets the search order: stg legacy, then prod legacy, then
        // new. If an id appeared in more than one list, firstOrNull would return the entry from
        // the earliest list.
        val allPList = stgLegacySubscriptions + prodLegacySubscriptions + newSubscriptions
        return allPList.firstOrNull { it.id == vendorKey }
    }
}
