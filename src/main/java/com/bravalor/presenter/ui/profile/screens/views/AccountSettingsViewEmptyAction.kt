/*
 * A reusable no-op callback that does nothing when invoked.
 */
package com.bravalor.presenter.ui.profile.screens.views

private object AccountSettingsViewEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
