/*
 * Provides a shared no-op String callback; as an object, every use is the same instance.
 */
package com.bravalor.presenter.ui.widget.account

private object UserAvatarStringIgnore : (String) -> Unit {
    override fun invoke(it: String) {}
}
