/*
 * A shared no-op callback; invoking it just returns Unit, with no side effects.
 */
package com.bravalor.presenter.ui.profile.screens.views

private object DeleteAccountEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
