/*
 * When a subscription change arrives, clears the view model's list state and then reloads the user
 * and lists without tier verification.
 */
package com.bravalor.presenter.ui.home.viewmodels

import java.time.LocalDateTime

class SubscriptionChangeHandler (
    private val model: ListenListViewModel,
) {
    suspend operator fun invoke(time: LocalDateTime?) {
        model.resetState()
        model.fetchMainData(false)
    }
}
