/*
 * Logs the user out with the email login type, then hides the multiple-account dialog, resolving
 * the view model only when invoked.
 */
package com.bravalor.presenter

import com.bravalor.presenter.ui.authentication.login.viewmodel.HomeActivityViewModel
import com.bravalor.presenter.ui.authentication.login.viewmodel.LoginType

class LogoutEmailAction(
    private val homeActivityViewModel: Lazy<HomeActivityViewModel>
) : () -> Unit {
    override fun invoke() {
        homeActivityViewModel.value.logoutUser(LoginType.EMAIL)
        homeActivityViewModel.value.hideMultipleAccountDialog()
    }
}
