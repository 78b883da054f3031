/*
 * Logs the user out with the Facebook login type, then hides the multiple-account dialog,
 * resolving the view model only when invoked.
 */
package com.bravalor.presenter

import com.bravalor.presenter.ui.authentication.login.viewmodel.HomeActivityViewModel
import com.bravalor.presenter.ui.authentication.login.viewmodel.LoginType

class LogoutFacebookAction(
    private val homeActivityViewModel: Lazy<HomeActivityViewModel>
) : () -> Unit {
    override fun invoke() {
        homeActivityViewModel.value.logoutUser(LoginType.FACEBOOK)
        homeActivityViewModel.value.hideMultipleAccountDialog()
    }
}
