/*
 * Maps subscription placements to a product identifier and a numeric priority, with a legacy entry
 * at priority zero; init turns a stored priority back into its placement.
 */
package com.bravalor.presenter.ui.subscriptions.viewmodels

private const val UNDEFINED = 0

enum class PLACEMENT(val id: String, val priority: Int) {
    PLACEMENT_BONUS("app.android.BravaLor.placement.bonus", 1),
    PLACEMENT_SUPER("app.android.BravaLor.placement.super.supporter", 2),
    PLACEMENT_VIP("app.android.BravaLor.placement.vip.supporter", 3),
    PLACEMENT_LEGACY("legacy", UNDEFINED);

    companion object {
        /**
         * Any priority other than that of bonus, super or VIP, zero included, yields
         * PLACEMENT_LEGACY.
         */
        fun init(priority: Int): PLACEMENT {
            return when (priority) {
                PLACEMENT_BONUS.priority -> PLACEMENT_BONUS
                PLACEMENT_VIP.priority -> PLACEMENT_VIP
                PLACEMENT_SUPER.priority -> PLACEMENT_SUPER
                else -> PLACEMENT_LEGACY
            }
        }
    }
}
