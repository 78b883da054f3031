/*
 * Creates a new Compose state starting at false each time it is invoked.
 */
package com.bravalor.presenter.ui.profile.screens.views.publicprofile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ShowReportCommentDialogFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
