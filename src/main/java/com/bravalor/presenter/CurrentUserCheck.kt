/*
 * Suspending action that runs getCurrentUser on the lazily resolved view model and waits for it.
 */
package com.bravalor.presenter

import com.bravalor.presenter.ui.authentication.login.viewmodel.HomeActivityViewModel

class CurrentUserCheck(
    private val homeActivityViewModel: Lazy<HomeActivityViewModel>
) {
    suspend operator fun invoke() {
        homeActivityViewModel.value.getCurrentUser()
    }
}
