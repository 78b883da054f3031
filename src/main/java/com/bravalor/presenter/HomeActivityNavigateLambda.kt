/*
 * Supplies nav options that pop the back stack down to the graph's start destination while keeping
 * it, using id 0 when the controller or graph is null.
 */
package com.bravalor.presenter

import androidx.navigation.NavOptionsBuilder

internal class HomeActivityNavigateLambda(
    private val activity: HomeActivity,
) : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        navigate.popUpTo(activity.navController?.graph?.startDestinationId ?: 0) {
            inclusive = false
        }
    }
}
