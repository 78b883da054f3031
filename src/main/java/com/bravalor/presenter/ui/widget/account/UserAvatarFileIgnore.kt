/*
 * Provides a shared no-op File callback that discards whatever file it receives.
 */
package com.bravalor.presenter.ui.widget.account

import java.io.File

private object UserAvatarFileIgnore : (File) -> Unit {
    override fun invoke(it: File) {}
}
