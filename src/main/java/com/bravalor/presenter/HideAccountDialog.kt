/*
 * A no-argument function object that hides the multiple-account dialog on the lazily resolved view
 * model.
 */
package com.bravalor.presenter

import com.bravalor.presenter.ui.authentication.login.viewmodel.HomeActivityViewModel

class HideAccountDialog(
    private val homeActivityViewModel: Lazy<HomeActivityViewModel>
) : () -> Unit {
    override fun invoke() {
        homeActivityViewModel.value.hideMultipleAccountDialog()
    }
}
