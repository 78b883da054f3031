/*
 * Picks which profile view to show, based on the priority of the user's tier.
 */
package com.bravalor.presenter.ui.profile.viewmodels

import com.bravalor.network.entities.UserProfile

enum class ProfileOptions {
    JOIN_PLUS_PROFILE,
    MINIMUM_PROFILE,
    NOT_ACCESS_PROFILE,
    SHOW_PROFILE;

    companion object {
        /**
         * The Elvis operator binds tighter than the comparisons, so the second branch reads as
         * priority > 0. A priority of 0 gives JOIN_PLUS_PROFILE and 3 gives SHOW_PROFILE. A null
         * tier or a negative priority ends at NOT_ACCESS_PROFILE.
         */
        fun init(userProfile: UserProfile): ProfileOptions {
            val priority = userProfile.tier?.priority
            val isFree =
                when {
                    userProfile.tier?.priority == 0 -> JOIN_PLUS_PROFILE
                    userProfile.tier?.priority ?: 0 >= 0 && priority ?: 0 > 0 -> SHOW_PROFILE
                    userProfile.tier?.priority ?: 0 >= 0 && priority == 0 && userProfile.hadSubscribed == false -> NOT_ACCESS_PROFILE
                    userProfile.tier?.priority ?: 0 >= 0 && priority == 0 && userProfile.hadSubscribed == true -> MINIMUM_PROFILE
                    else -> NOT_ACCESS_PROFILE
                }

            return isFree
        }
    }
}
