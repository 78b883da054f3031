/*
 * Stateless singleton action that does nothing when invoked.
 */
package com.bravalor.presenter.ui.profile.screens

internal object NoOpAction : () -> Unit {

    override fun invoke() {}
}
